/*
 * Holds switches for ads, the appirater, the menu and a promoted app, with field defaults that
 * apply until something else sets them. Each field has one getter and one setter with no
 * validation, so every value, including null or negative counts, is stored as given.
 * VideosGraciososApplication shares one instance through setConfig and getConfig.
 */
package garnevel.mejorhumoractual.datamodel;

public class Config {

    /**
     * A fresh instance shows the menu, the exit, splash and list ads, and the appirater until it
     * is told otherwise.
     */
    private boolean showMenu = true;
    private boolean showExitAd = true;
    private boolean showSplashAd = true;
    private boolean showListAd = true;
    private boolean showAppirater = true;

    /**
     * These counts have no bounds check; zero or negative values are stored unchanged, and their
     * meaning is left to the code that reads them.
     */
    private int appiraterViews = 3;
    private int listAdViews = 1;

    /**
     * All three promoted-app fields start null, so a fresh instance carries no promoted app until
     * they are set.
     */
    private String promotedAppName = null;
    private String promotedAppThumb = null;
    private String promotedAppLink = null;

    /**
     * This is the only boolean here that defaults to false.
     */
    private boolean showRefCruzada = false;

    private boolean showBannerAd = true;

    /**
     * Defaults to a fixed non-null string, unlike the ad IDs below, so a null check cannot show
     * whether it was ever set.
     */
    private String youtubeId = "YOUR_YOUTUBE_API_KEY";

    /**
     * The ad IDs start null and stay null until their setters are called.
     */
    private String splashAdId = null;
    private String listAdId = null;

    private boolean appLovinPriority = true;

    /**
     * Setters store what they are given and getters return it, so a change made through one holder
     * of a shared instance is seen by every other holder.
     */
    public boolean isShowBannerAd() {
        return showBannerAd;
    }

    public void setShowBannerAd(boolean showBannerAd) {
        this.showBannerAd = showBannerAd;
    }

    public int getAppiraterViews() {
        return appiraterViews;
    }

    public void setAppiraterViews(int appiraterViews) {
        this.appiraterViews = appiraterViews;
    }

    public int getListAdViews() {
        return listAdViews;
    }

    public void setListAdViews(int listAdViews) {
        this.listAdViews = listAdViews;
    }

    public String getPromotedAppLink() {
        return promotedAppLink;
    }

    public void setPromotedAppLink(String promotedAppLink) {
        this.promotedAppLink = promotedAppLink;
    }

    public String getPromotedAppName() {
        return promotedAppName;
    }

    public void setPromotedAppName(String promotedAppName) {
        this.promotedAppName = promotedAppName;
    }

    public String getPromotedAppThumb() {
        return promotedAppThumb;
    }

    public void setPromotedAppThumb(String promotedAppThumb) {
        this.promotedAppThumb = promotedAppThumb;
    }

    public boolean isShowAppirater() {
        return showAppirater;
    }

    public void setShowAppirater(boolean showAppirater) {
        this.showAppirater = showAppirater;
    }

    public boolean isShowExitAd() {
        return showExitAd;
    }

    public void setShowExitAd(boolean showExitAd) {
        this.showExitAd = showExitAd;
    }

    public boolean isShowListAd() {
        return showListAd;
    }

    public void setShowListAd(boolean showListAd) {
        this.showListAd = showListAd;
    }

    public boolean isShowMenu() {
        return showMenu;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    public boolean isShowSplashAd() {
        return showSplashAd;
    }

    public void setShowSplashAd(boolean showSplashAd) {
        this.showSplashAd = showSplashAd;
    }

    public boolean isShowRefCruzada() {
        return showRefCruzada;
    }

    public void setShowRefCruzada(boolean showRefCruzada) {
        this.showRefCruzada = showRefCruzada;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    /**
     * Accepts null, which replaces the non-null default.
     */
    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public String getSplashAdId() {
        return splashAdId;
    }

    public void setSplashAdId(String splashAdId) {
        this.splashAdId = splashAdId;
    }

    public String getListAdId() {
        return listAdId;
    }

    public void setListAdId(String listAdId) {
        this.listAdId = listAdId;
    }

    public boolean isAppLovinPriority() {
        return appLovinPriority;
    }

    public void setAppLovinPriority(boolean appLovinPriority) {
        this.appLovinPriority = appLovinPriority;
    }
}
