// Stand-in for the OneSignal push SDK (its push service can't be had here). It keeps the
// install's tags in the app's SharedPreferences and the opened handler; deliverOpenedNotification
// plays the device's part when the user taps a notification.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignal {
    private static SharedPreferences tagsPreferences;
    private static NotificationOpenedHandler openedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    public static class Builder {
        private final Context context;
        private NotificationOpenedHandler handler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            tagsPreferences = context.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
            openedHandler = handler;
        }
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /**
     * Hands the stored tags to the handler; null when none was ever sent.
     */
    public static void getTags(GetTagsHandler handler) {
        String tags = tagsPreferences.getString("tags", null);
        try {
            handler.tagsAvailable(tags == null ? null : new JSONObject(tags));
        } catch (JSONException e) {
            handler.tagsAvailable(null);
        }
    }

    public static void sendTag(String key, String value) {
        try {
            JSONObject tags = new JSONObject(tagsPreferences.getString("tags", "{}"));
            tagsPreferences.edit().putString("tags", tags.put(key, value).toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The user taps a notification: with actionId null, the notification itself; else that action.
     */
    public static void deliverOpenedNotification(String actionId) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        if (actionId != null) {
            result.action = new OSNotificationOpenResult.Action();
            result.action.actionID = actionId;
        }
        openedHandler.notificationOpened(result);
    }
}
