/*
 * Robolectric tests of start-up: the splash loading config and the first list, retry after a
 * failed list, the default config when none is served, the one-time cookies notice, OneSignal
 * tagging and the notification rate action. Most tests set the cookies flag first so the enter
 * button can appear.
 */
package garnevel.mejorhumoractual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.onesignal.OneSignal;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import garnevel.mejorhumoractual.presentation.list.GridActivity;
import garnevel.mejorhumoractual.util.PreferencesManager;

public class StartTest extends AppTest {

    @Test
    public void splashLoadsConfigThenListThenShowsEnterButton() throws Exception {
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setCookiesAccepted(true);
        GridActivity activity = Robolectric.buildActivity(GridActivity.class).setup().get();
        // Right after setup, the splash and its progress loader show while the requests are still
        // running.
        assertTrue(shown(activity, R.id.splash_screen));
        assertTrue(shown(activity, R.id.progress_loader));

        waitFor(() -> shown(activity, R.id.enter_button));
        // The splash ad id came from the served config, and the loader is hidden once the enter
        // button shows.
        assertEquals("stub-splash", VideosGraciososApplication.getConfig().getSplashAdId());
        assertFalse(shown(activity, R.id.progress_loader));
    }

    @Test
    public void failedListShowsRetryThatLoadsOnceTheApiAnswers() throws Exception {
        // Stopping the server before launch makes the first list request fail, which shows a
        // snackbar with a retry action.
        stopServing();
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setCookiesAccepted(true);
        GridActivity activity = Robolectric.buildActivity(GridActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.snackbar_action) != null);

        // Serving again before the retry click lets the repeated request succeed and the enter
        // button show.
        serve();
        activity.findViewById(R.id.snackbar_action).performClick();
        waitFor(() -> shown(activity, R.id.enter_button));
    }

    @Test
    public void missingConfigFallsBackToDefaultAndListStillLoads() throws Exception {
        serveWithoutConfig();
        launch();
        // With no config served, the app keeps a default config: no splash ad id, but splash ads
        // still on.
        assertNull(VideosGraciososApplication.getConfig().getSplashAdId());
        assertTrue(VideosGraciososApplication.getConfig().isShowSplashAd());
    }

    @Test
    public void cookiesNoticeComesBeforeEnterButtonOnFirstLaunchOnly() throws Exception {
        GridActivity first = Robolectric.buildActivity(GridActivity.class).setup().get();
        // The cookies flag is unset here, so the notice appears; two seconds of idling show that
        // the enter button waits for acceptance rather than a timer.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(shown(first, R.id.enter_button));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown(first, R.id.enter_button));

        GridActivity next = Robolectric.buildActivity(GridActivity.class).setup().get();
        waitFor(() -> shown(next, R.id.enter_button));
        // The second launch finds the saved flag, so only the first dialog was ever shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void untaggedInstallIsTaggedForBroadcastAndTaggedOneIsLeftAlone() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        JSONObject[] tags = new JSONObject[1];
        OneSignal.getTags(available -> tags[0] = available);
        assertEquals("{\"broadcast\":\"yes\"}", tags[0].toString());

        // Tags already stored make the application's onCreate leave them as they are instead of
        // adding the broadcast tag.
        application.getSharedPreferences("onesignal", 0).edit().putString("tags", "{\"vip\":\"1\"}").commit();
        application.onCreate();
        OneSignal.getTags(available -> tags[0] = available);
        assertEquals("{\"vip\":\"1\"}", tags[0].toString());
    }

    @Test
    public void rateActionOfNotificationOpensStoreAndNextLaunchClosesAtOnce() {
        Application application = RuntimeEnvironment.getApplication();
        // An opened notification without an action id neither sets the rate flag nor starts any
        // activity.
        OneSignal.deliverOpenedNotification(null);
        assertFalse(PreferencesManager.getInstance(application).isOpenFromRate());
        assertNull(shadowOf(application).getNextStartedActivity());

        OneSignal.deliverOpenedNotification("id0");
        Intent store = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=garnevel.mejorhumoractual", store.getDataString());
        // The store is started through the application context, which needs the new-task flag.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The launch after the rate action finishes during create and leaves the flag false.
        ActivityController<GridActivity> next = Robolectric.buildActivity(GridActivity.class).create();
        assertTrue(next.get().isFinishing());
        assertFalse(PreferencesManager.getInstance(application).isOpenFromRate());
    }
}
