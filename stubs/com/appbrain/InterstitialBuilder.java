// Stand-in for the AppBrain ad SDK (ad services aren't rebuilt). It shows no ad: preload reports
// loaded, show reports presented and then dismissed, as if the user closed the ad at once.
// Callbacks come later, on the main thread.
package com.appbrain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialBuilder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialListener listener;

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setListener(InterstitialListener listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialBuilder preload(Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
        return this;
    }

    public boolean show(Context context) {
        Log.d("AppBrain", "interstitial shown");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPresented();
                    listener.onDismissed(false);
                }
            }
        });
        return true;
    }
}
