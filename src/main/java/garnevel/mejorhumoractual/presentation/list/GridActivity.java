/*
 * Runs the app's main screen in two stages. The splash stage fetches a remote Config, or falls
 * back to a default one on failure, loads the funny-category video list and then reveals an enter
 * button. The browse stage adds a tabbed pager of videos, a navigation drawer and interstitial
 * ads. Control passes from onCreate through the config request, getVideos and a handler message to
 * handleMessage, which schedules showEnterButton. Tapping that button leads to setPostSplashView
 * either directly or after a splash interstitial. AppLovin MAX interstitials are shown when ready
 * and prioritised by the config, otherwise AppBrain ones, and the listeners swap or clear the
 * shared interstitialAd field.
 */
package garnevel.mejorhumoractual.presentation.list;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import garnevel.mejorhumoractual.R;
import garnevel.mejorhumoractual.VideosGraciososApplication;
import garnevel.mejorhumoractual.datamodel.Config;
import garnevel.mejorhumoractual.datamodel.Video;
import garnevel.mejorhumoractual.presentation.video.VideoActivity;
import garnevel.mejorhumoractual.restclient.RequestClient;
import garnevel.mejorhumoractual.util.AppiraterManager;
import garnevel.mejorhumoractual.util.CookiesManager;
import garnevel.mejorhumoractual.util.PreferencesManager;
import garnevel.mejorhumoractual.util.view.BaseActivity;

/**
 * The activity is its own click listener for the enter button, its own callback for
 * mLoadingHandler and its own item listener for the drawer list. mMenu and mDrawerList stay null
 * until setUpView runs.
 */
public class GridActivity extends BaseActivity implements View.OnClickListener,
        Handler.Callback, AdapterView.OnItemClickListener {
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private String[] mMenu;
    private GridPagerAdapter mPagerAdapter;
    private List<Video> mVideoList;
    protected Animation mEnterAnimation;
    protected Button mEnterButton;
    protected Handler mLoadingHandler;
    /**
     * Counts videos opened via handleItemClick and is never reset. onActivityResult compares it
     * with the config's appirater view count.
     */
    protected int mViewsCounter = 0;

    /**
     * Holds the latest AppBrain builder so that its onAdLoaded callback can call show on the same
     * instance it preloaded.
     */
    private InterstitialBuilder interstitialBuilder;

    /**
     * Used only for a MAX ad shown on the splash. Every end state (hidden, failed load, failed
     * display) leads on to the browse view, so the user is never stuck on the splash.
     */
    protected MaxAdListener splashListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {

        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {

        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            setPostSplashView();
            // Builds a fresh interstitial for later list ads. No listener is attached here, so
            // preloadListener does not clear it if this load fails.
            interstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", GridActivity.this);
            interstitialAd.loadAd();
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {

        }

        // The AppBrain splash fallback calls setPostSplashView itself once it fails or is
        // dismissed, so this path does not call it directly.
        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
            showSplashAdAppbrain();
            interstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", GridActivity.this);
            interstitialAd.loadAd();
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            showSplashAdAppbrain();
            interstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", GridActivity.this);
            interstitialAd.loadAd();
        }
    };

    /**
     * Attached by showAd for ads shown after returning from a video. A hidden ad reloads the same
     * instance so the next showAd can find it ready.
     */
    protected MaxAdListener onBackListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {

        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {

        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {

        }

        // The listener is detached before reloading, so a second failure on the reload does not
        // re-enter this method and chain further AppBrain ads. AppBrain covers this one slot
        // instead.
        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
            if (interstitialAd != null) {
                interstitialAd.setListener(null);
                interstitialAd.loadAd();
            }
            showAdAppbrain();
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            if (interstitialAd != null) {
                interstitialAd.setListener(null);
                interstitialAd.loadAd();
            }
            showAdAppbrain();
        }
    };

    /**
     * Bound only to the first load made after SDK initialisation.
     */
    protected MaxAdListener preloadListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {

        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {

        }

        @Override
        public void onAdHidden(MaxAd maxAd) {

        }

        @Override
        public void onAdClicked(MaxAd maxAd) {

        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
            interstitialAd = null;
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        handleMenuClick(position);
    }

    /**
     * Both showSplashAd and showAd use MAX only when all three checks pass. For example, a ready
     * ad with isAppLovinPriority false still goes to AppBrain.
     */
    protected void showSplashAd() {
        if (interstitialAd != null && interstitialAd.isReady() && mConfig.isAppLovinPriority()) {
            interstitialAd.setListener(splashListener);
            interstitialAd.showAd();
        } else {
            // Replaces interstitialAd with a new instance so that a MAX ad is loading for later,
            // while AppBrain handles this splash.
            interstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", this);
            interstitialAd.loadAd();
            showSplashAdAppbrain();
        }
    }

    /**
     * Preloads an AppBrain interstitial and shows it as soon as it loads. Failure or dismissal
     * moves on to the browse view, so each outcome except a click leaves the splash.
     */
    protected void showSplashAdAppbrain() {
        interstitialBuilder = InterstitialBuilder.create()
                .setListener(new InterstitialListener() {
                    @Override
                    public void onAdFailedToLoad(InterstitialListener.InterstitialError interstitialError) {
                        setPostSplashView();
                    }

                    @Override
                    public void onDismissed(boolean b) {
                        setPostSplashView();
                    }

                    @Override
                    public void onPresented() {

                    }

                    @Override
                    public void onAdLoaded() {
                        // The builder field is read here, so it must still refer to the builder
                        // that registered this listener. A later showAdAppbrain call would
                        // overwrite it.
                        interstitialBuilder.show(GridActivity.this);
                    }

                    @Override
                    public void onClick() {

                    }
                })
                .preload(this);
    }

    /**
     * Called after a video returns. It shows a ready MAX ad with onBackListener attached,
     * otherwise it falls back to AppBrain.
     */
    protected void showAd() {
        if (interstitialAd != null && interstitialAd.isReady() && mConfig.isAppLovinPriority()) {
            interstitialAd.setListener(onBackListener);
            interstitialAd.showAd();
        } else {
            showAdAppbrain();
        }
    }

    /**
     * Same preload-then-show pattern as the splash variant, but its callbacks do nothing
     * afterwards because the browse view is already on screen.
     */
    protected void showAdAppbrain() {
        interstitialBuilder = InterstitialBuilder.create()
                .setListener(new InterstitialListener() {
                    @Override
                    public void onAdFailedToLoad(InterstitialListener.InterstitialError interstitialError) {

                    }

                    @Override
                    public void onDismissed(boolean b) {

                    }

                    @Override
                    public void onPresented() {

                    }

                    @Override
                    public void onAdLoaded() {
                        interstitialBuilder.show(GridActivity.this);
                    }

                    @Override
                    public void onClick() {

                    }
                })
                .preload(this);
    }

    /**
     * Runs once the AppLovin SDK has initialised. A failed load clears interstitialAd through
     * preloadListener.
     */
    protected void loadInterstitialAd() {
        interstitialAd = new MaxInterstitialAd("YOUR_MAX_INITIAL_AD_UNIT_ID", GridActivity.this);
        // A failed load sets interstitialAd to null, and the null checks in showSplashAd and
        // showAd then route straight to AppBrain or a fresh load.
        interstitialAd.setListener(preloadListener);
        interstitialAd.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        initializeHeader(getString(R.string.category_funny));
        getSupportActionBar().hide();

        // The SDK is initialised on every create, even when the rate flag below finishes the
        // activity at once. The first MAX load waits for the initialisation callback.
        AppLovinSdk.getInstance(this).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                loadInterstitialAd();
            }
        });

        // Coming back from the store rating screen closes this instance once and clears the flag,
        // so the next launch goes through normal setup.
        if (PreferencesManager.getInstance(this).isOpenFromRate()) {
            PreferencesManager.getInstance(this).setOpenFromRate(false);
            finish();
        } else {
            mDrawerLayout = findViewById(R.id.drawer_layout);
            mDrawerToggle = new ActionBarDrawerToggle(
                    this,                  /* host Activity */
                    mDrawerLayout,         /* DrawerLayout object */
                    R.string.drawer_open,  /* "open drawer" description */
                    R.string.drawer_close  /* "close drawer" description */
            );
            mDrawerLayout.setDrawerListener(mDrawerToggle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

            mEnterButton = findViewById(R.id.enter_button);
            mEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in);

            // Created on the main thread without a looper argument, so messages sent from
            // getVideos run handleMessage on that thread.
            mLoadingHandler = new Handler(this);

            // The video list is requested only after the config answers. On failure a default
            // Config is stored both here and app-wide, so later code can usually rely on mConfig
            // being non-null.
            RequestClient.getApiService().getConfig(new Callback<Config>() {
                @Override
                public void success(Config config, Response response) {
                    mConfig = config;
                    VideosGraciososApplication.setConfig(mConfig);
                    getVideos();
                }

                @Override
                public void failure(RetrofitError error) {
                    mConfig = new Config();
                    VideosGraciososApplication.setConfig(mConfig);
                    getVideos();
                }
            });
        }
    }

    /**
     * Drawer positions map to 0 funny, 1 top, 2 vines, 3 favourites, and 4 opens the store page
     * without closing the drawer or changing the title.
     */
    private void handleMenuClick(int position) {
        String title = mMenu[position];
        if (position == 4) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(getString(R.string.appirator_market_url), getPackageName())));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            mDrawerLayout.closeDrawer(mDrawerList);
            setTitle(title);

            // Favourites come from a JSON array string in preferences, with url, title, id and
            // thumbnail keys, and are shown with the tabs hidden.
            if (position == 3) {
                findViewById(R.id.tabs).setVisibility(View.GONE);
                String favourites = PreferencesManager.getInstance(this).getFavourites();

                // An empty preference string gives an empty favourites list rather than being
                // parsed as JSON.
                if (!favourites.equals("")) {
                    List<Video> list = new ArrayList<>();
                    try {
                        JSONArray array = new JSONArray(favourites);
                        for (int i = 0; i < array.length(); i++) {
                            Video video = new Video();
                            JSONObject jsonObject = array.getJSONObject(i);
                            video.setUrl(jsonObject.getString("url"));
                            video.setTitle(jsonObject.getString("title"));
                            video.set_Id(jsonObject.getString("id"));
                            video.setThumbnail(jsonObject.getString("thumbnail"));

                            list.add(video);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    mPagerAdapter.updateFavourites(list);
                } else {
                    mPagerAdapter.updateFavourites(new ArrayList<Video>());
                }
            } else {
                findViewById(R.id.tabs).setVisibility(View.VISIBLE);

                // Other positions fetch their category remotely. For example, position 1 requests
                // category_top, and any position outside 1 and 2 requests category_funny.
                RequestClient.getApiService().getCategory(getCategory(position), new Callback<List<Video>>() {
                    @Override
                    public void success(List<Video> videos, Response response) {
                        if (videos != null && videos.size() > 0) {
                            mPagerAdapter.updateVideos(videos);
                        } else {
                            handleError();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handleError();
                    }

                    // An empty result or a failed request shows the startup funny list again
                    // instead of leaving the pager empty.
                    private void handleError() {
                        mPagerAdapter.updateVideos(mVideoList);
                    }
                });
            }
        }
    }

    /**
     * The counter rises for every tap, including non-YouTube links that leave the app and never
     * reach onActivityResult.
     */
    public void handleItemClick(Video video) {
        mViewsCounter++;

        // URLs without "youtube" open in an external viewer. YouTube ones open VideoActivity with
        // request code 200, so the rate prompt or ad logic runs on return.
        if (!video.getUrl().contains("youtube")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video.getUrl()));
            startActivity(intent);
        } else {
            startActivityForResult(getVideoIntent(video), 200);
        }
    }

    /**
     * Only the enter button is handled. With a null config the splash ad is shown. With a config
     * whose showSplashAd is false, the browse view opens at once.
     */
    @Override
    public void onClick(View v) {
        if (v == mEnterButton) {
            if (mConfig != null && !mConfig.isShowSplashAd()) {
                setPostSplashView();
            } else {
                showSplashAd();
            }
        }
    }

    private String getCategory(int position) {
        if (position == 2) {
            return getString(R.string.category_vines);
        } else if (position == 1) {
            return getString(R.string.category_top);
        } else {
            return getString(R.string.category_funny);
        }
    }

    @Override
    public void onBackPressed() {
        // mMenu is null until setUpView has run, which also means mDrawerList is null, so on the
        // splash the back key finishes the activity without querying the drawer.
        if (mDrawerLayout == null || mMenu == null || !mDrawerLayout.isDrawerOpen(mDrawerList)) {
            finish();
            overrideTransition();
        } else {
            mDrawerLayout.closeDrawer(mDrawerList);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The rate prompt replaces the ad only when the count exactly equals the configured value.
        // With appiraterViews 3, the third return prompts and the fourth shows an ad again if
        // showListAd is true.
        if (mConfig != null && mConfig.isShowAppirater() && mViewsCounter == mConfig.getAppiraterViews())
            AppiraterManager.rateApp(this);
        else if (mConfig == null || mConfig.isShowListAd())
            showAd();
    }

    /**
     * Switches from splash to browse layout and builds the pager and drawer. mVideoList should
     * already be filled, since the enter button appears only after a successful fetch.
     */
    protected void setUpView() {
        findViewById(R.id.splash_screen).setVisibility(View.GONE);
        findViewById(R.id.coordinatorLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.drawer_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.bannerAd).setVisibility(View.VISIBLE);
        mEnterButton.setVisibility(View.GONE);

        ViewPager pager = findViewById(R.id.viewpager);
        TabLayout tabs = findViewById(R.id.tabs);

        tabs.setVisibility(View.VISIBLE);

        mPagerAdapter = new GridPagerAdapter(getSupportFragmentManager(), this, mConfig);
        // An offscreen limit equal to the page count keeps every page alive, so each one can
        // receive the list updates.
        pager.setOffscreenPageLimit(mPagerAdapter.getCount());

        pager.setAdapter(mPagerAdapter);
        tabs.setupWithViewPager(pager);

        // The first list is handed to the adapter half a second after it is attached, not in the
        // same pass.
        tabs.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPagerAdapter.updateVideos(mVideoList);
            }
        }, 500);

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        getSupportActionBar().show();

        // The drawer items come from a string array resource, and handleMenuClick relies on its
        // order for positions 3 and 4.
        mMenu = getResources().getStringArray(R.array.navigation_drawer_options);
        mDrawerList = findViewById(R.id.left_drawer);

        mDrawerList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, mMenu));
        mDrawerList.setOnItemClickListener(this);

        getSupportActionBar().show();
    }

    /**
     * A missing toolbar skips setSupportActionBar, and the following getSupportActionBar call then
     * depends on the theme supplying an action bar.
     */
    protected void initializeHeader(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rate, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the drawer. Both branches then fall through to the superclass
        // call.
        if (item.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                mDrawerLayout.closeDrawer(mDrawerList);
            } else {
                mDrawerLayout.openDrawer(mDrawerList);
            }
        } else if (item.getItemId() == R.id.action_rate) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(getString(R.string.appirator_market_url), getPackageName())));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * VideoActivity reads these four extras by key, so renaming a key here requires the same
     * change there.
     */
    protected Intent getVideoIntent(Video video) {
        Intent intent = new Intent(this, VideoActivity.class);

        intent.putExtra("videoID", video.get_Id());
        intent.putExtra("videoTitle", video.getTitle());
        intent.putExtra("videoUrl", video.getUrl());
        intent.putExtra("videoThumbnail", video.getThumbnail());

        return intent;
    }

    /**
     * Message 0, sent by getVideos, moves on to the cookies dialog if one is due, otherwise to the
     * enter button. A message with what 200 closes the activity instead.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 200) {
            finish();
            overrideTransition();
        } else if (CookiesManager.shouldShowDialog(this)) {
            CookiesManager.showDialog(this);
        } else {
            showEnterButton();
        }

        // Returning false lets the Handler's own handleMessage run as well, which for a plain
        // Handler does nothing.
        return false;
    }

    /**
     * Waits one second, then hides the loader, attaches the click listener and slides the button
     * in. The listener is set only here, so earlier taps do nothing.
     */
    public void showEnterButton() {
        if (mEnterButton != null) {
            mEnterButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View progressBar = findViewById(R.id.progress_loader);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    mEnterButton.setOnClickListener(GridActivity.this);
                    mEnterButton.startAnimation(mEnterAnimation);
                    mEnterButton.setVisibility(View.VISIBLE);
                }
            }, 1000L);
        }
    }

    /**
     * The common end of every splash path: layout, banner, then an optional drawer opening that is
     * driven by the config.
     */
    protected void setPostSplashView() {
        setUpView();
        loadBannerAd();

        if (mConfig != null && mConfig.isShowMenu()) {
            mDrawerLayout.openDrawer(mDrawerList);
        }
    }

    /**
     * Fetches the funny category that serves as the startup list and the fallback for failed
     * drawer requests.
     */
    private void getVideos() {
        RequestClient.getApiService().getCategory(getString(R.string.category_funny), new Callback<List<Video>>() {
            @Override
            public void success(List<Video> videos, Response response) {
                if (videos != null && videos.size() > 0) {
                    mVideoList = videos;
                    // An empty message is sent rather than touching views directly, so the next
                    // step runs through handleMessage.
                    mLoadingHandler.sendEmptyMessage(0);
                } else {
                    handleError();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                handleError();
            }

            // The snackbar stays until the retry action is tapped, because LENGTH_INDEFINITE
            // overrides LENGTH_LONG. Retrying calls getVideos again with no limit on attempts.
            private void handleError() {
                Snackbar.make(findViewById(R.id.layout_parent), R.string.snackbar_error, Snackbar.LENGTH_LONG)
                        .setDuration(Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snackbar_error_retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getVideos();
                            }
                        })
                        .setActionTextColor(getResources().getColor(R.color.primary))
                        .show();
            }
        });
    }
}
