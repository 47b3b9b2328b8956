// Stand-in for the AppLovin MAX ad SDK (ad services aren't rebuilt): a banner that shows no ad,
// only the space and colour that the layout gives it.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class MaxAdView extends FrameLayout {

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
        Log.d("AppLovinMAX", "banner loaded");
    }
}
