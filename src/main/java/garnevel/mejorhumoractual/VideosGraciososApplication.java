/*
 * Sets up the app process: it keeps a static handle to itself, holds one shared Config that other
 * code sets, and starts OneSignal push notifications. At creation it starts OneSignal with a
 * handler for opened notifications, then reads the device's tags and adds a broadcast tag when
 * there are none. When a notification is opened through the action "id0", the handler records the
 * open in PreferencesManager and launches a view intent for a URL built from a string resource and
 * the package name.
 */
package garnevel.mejorhumoractual;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.multidex.MultiDex;

import androidx.multidex.MultiDexApplication;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

import garnevel.mejorhumoractual.datamodel.Config;
import garnevel.mejorhumoractual.util.PreferencesManager;

public class VideosGraciososApplication extends MultiDexApplication {

    /**
     * Assigned in the constructor, so getInstance returns null only before the system has created
     * the application object.
     */
    protected static VideosGraciososApplication instancia;
    
    /**
     * Null until setConfig is called; nothing here loads it, so callers of getConfig must handle
     * null.
     */
    private static Config config;

    public VideosGraciososApplication() {
        instancia = this;
    }

    public static VideosGraciososApplication getInstance() {
    	return instancia;
    }
    
    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lvideosgraciososparawhatsapp/mejorhumoractual/VideosGraciososApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();

        // The handler is registered during init, so notification opens go to NotificationHandler
        // from startup on.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationHandler(this))
                .init();

        // Tag installs without any tags so they receive broadcast notifications
        OneSignal.getTags(new OneSignal.GetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                // Null and empty both count as untagged; installs that already have any tag are
                // left unchanged.
                if (tags == null || tags.length() == 0){
                    OneSignal.sendTag("broadcast", "yes");
                }

            }
        });

    }

    public static Config getConfig() {
        return config;
    }

    public static void setConfig(Config config) {
        VideosGraciososApplication.config = config;
    }
    
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files here, before onCreate, so classes outside the main dex can
        // be reached during startup.
        MultiDex.install(this);
    }

    private class NotificationHandler implements OneSignal.NotificationOpenedHandler {

        private final Application application;

        public NotificationHandler(Application application) {
            this.application = application;
        }

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            try {
                // Only the action with ID "id0" does anything; other actions and plain taps fall
                // through. A null action or action ID throws NullPointerException, which the catch
                // prints and swallows.
                if (result.action.actionID.equals("id0")) {
                    PreferencesManager.getInstance(application).setOpenFromRate(true);
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(application.getString(R.string.appirator_market_url), application.getPackageName())));
                    // Needed because the activity is started from an Application context, which
                    // has no activity task to join.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V");
                    application.startActivity(intent);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

}
