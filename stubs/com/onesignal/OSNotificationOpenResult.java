// Stand-in for the OneSignal push SDK (its push service can't be had here): what the opened
// handler gets when the user taps a notification; action is null when no action was tapped.
package com.onesignal;

public class OSNotificationOpenResult {
    public Action action;

    public static class Action {
        public String actionID;
    }
}
