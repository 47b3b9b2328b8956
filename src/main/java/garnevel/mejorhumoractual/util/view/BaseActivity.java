package garnevel.mejorhumoractual.util.view;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;

import garnevel.mejorhumoractual.R;
import garnevel.mejorhumoractual.datamodel.Config;

/**
 * Holds the settings and the interstitial of an activity, and shows its banner.
 */
public class BaseActivity extends AppCompatActivity {
    protected Config mConfig;
    protected MaxInterstitialAd interstitialAd;

    /**
     * Called right after finish(), so the activity leaves with the app's transition.
     */
    protected void overrideTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    protected void loadBannerAd() {
        MaxAdView banner = findViewById(R.id.bannerAd);
        if (mConfig != null && mConfig.isShowBannerAd()) {
            banner.setVisibility(View.VISIBLE);
            banner.loadAd();
        } else {
            banner.setVisibility(View.GONE);
        }
    }
}
