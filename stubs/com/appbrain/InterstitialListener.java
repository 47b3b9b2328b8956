// Stand-in for the AppBrain ad SDK (ad services aren't rebuilt): an interstitial's callbacks.
package com.appbrain;

public interface InterstitialListener {

    enum InterstitialError {
    }

    void onAdFailedToLoad(InterstitialError error);

    void onDismissed(boolean clicked);

    void onPresented();

    void onAdLoaded();

    void onClick();
}
