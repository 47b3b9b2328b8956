// Stand-in for SafeDK's start hook (SafeDK isn't served): it only logs.
package com.safedk.android.internal;

import android.content.Context;
import android.util.Log;

public class DexBridge {

    public static void appClassOnCreateBefore(Context context) {
        Log.d("SafeDK", "appClassOnCreateBefore " + context.getPackageName());
    }
}
