/*
 * Reads and writes three values in the app's private "preferences" file: a rate flag, the
 * favourites JSON text and the cookies flag. getInstance builds a new wrapper on each call, yet
 * every wrapper reads the same file, so a value set through one is seen by the next.
 */
package garnevel.mejorhumoractual.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved state, in its SharedPreferences.
 */
public class PreferencesManager {
    private static final String OPEN_FROM_RATE = "openFromRate";
    private static final String FAVOURITES = "favourites";
    private static final String COOKIES_ACCEPTED = "cookiesAccepted";

    private final SharedPreferences mPreferences;

    private PreferencesManager(Context context) {
        mPreferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static PreferencesManager getInstance(Context context) {
        return new PreferencesManager(context);
    }

    public boolean isOpenFromRate() {
        return mPreferences.getBoolean(OPEN_FROM_RATE, false);
    }

    public void setOpenFromRate(boolean openFromRate) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        mPreferences.edit().putBoolean(OPEN_FROM_RATE, openFromRate).apply();
    }

    /**
     * The favourites as a JSON array of objects with url, title, id and thumbnail; "" when none
     * was saved.
     */
    public String getFavourites() {
        return mPreferences.getString(FAVOURITES, "");
    }

    public void setFavourites(String favourites) {
        mPreferences.edit().putString(FAVOURITES, favourites).apply();
    }

    public boolean isCookiesAccepted() {
        return mPreferences.getBoolean(COOKIES_ACCEPTED, false);
    }

    public void setCookiesAccepted(boolean cookiesAccepted) {
        mPreferences.edit().putBoolean(COOKIES_ACCEPTED, cookiesAccepted).apply();
    }
}
