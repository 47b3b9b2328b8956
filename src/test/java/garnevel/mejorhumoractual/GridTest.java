/*
 * Robolectric tests of the grid screen: entering it, which splash ad is chosen, the side drawer
 * and its categories, favourites and the back key. Each test starts from AppTest's launch or
 * enter, then drives views directly and inspects the cells the grid lays out. VideoTest also uses
 * the grid, titles and drawerItem helpers.
 */
package garnevel.mejorhumoractual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import garnevel.mejorhumoractual.presentation.list.GridActivity;
import garnevel.mejorhumoractual.util.PreferencesManager;

public class GridTest extends AppTest {

    static GridView grid(GridActivity activity) {
        // The pager's first child is its only page, whose root is the GridView that GridFragment
        // inflates.
        return (GridView) ((ViewPager) activity.findViewById(R.id.viewpager)).getChildAt(0);
    }

    /** The titles that the grid's cells show. */
    static List<String> titles(GridActivity activity) {
        GridView grid = grid(activity);
        // A fixed 720 by 1280 measure and layout makes the GridView create its child cells;
        // without this layout pass getChildCount stays zero and the list comes back empty.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    static void drawerItem(GridActivity activity, int position) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Clicks by position with no view; the tests use 1 and 2 for categories, 3 for favourites
        // and 4 for the rate entry.
        drawer.performItemClick(null, position, position);
    }

    @Test
    public void gridShowsFirstListWithTitlesAndThumbnails() throws Exception {
        GridActivity activity = enter();
        assertTrue(shown(activity, R.id.tabs));
        assertEquals(List.of("El perro que abre la nevera", "Caídas en la nieve", "Bromas en la oficina"), titles(activity));
        GridView grid = grid(activity);
        Function<Integer, Drawable> thumbnail = cell -> ((ImageView) grid.getChildAt(cell).findViewById(R.id.thumbnail)).getDrawable();
        // Thumbnails load on Picasso's threads, so the test waits until both cells hold bitmaps.
        waitFor(() -> thumbnail.apply(0) instanceof BitmapDrawable && thumbnail.apply(2) instanceof BitmapDrawable);
        // -1 means the first cell's bitmap wasn't made from a resource, so it came from the
        // server; the third cell's thumbnail fails and shows the placeholder.
        assertEquals(-1, shadowOf(thumbnail.apply(0)).getCreatedFromResId());
        assertEquals(R.drawable.placeholder, shadowOf(thumbnail.apply(2)).getCreatedFromResId());
    }

    @Test
    public void splashAdIsMaxWithPriorityThenGridWithOpenDrawerAndBanner() throws Exception {
        GridActivity activity = launch();
        // The splash ad is left on here, so the splash screen stays up until the ad flow ends and
        // the drawer layout appears.
        activity.findViewById(R.id.enter_button).performClick();
        assertTrue(shown(activity, R.id.splash_screen));
        waitFor(() -> shown(activity, R.id.drawer_layout));
        // Exactly one interstitial log under AppLovinMAX and none under AppBrain shows which
        // network served the splash.
        assertEquals(1, ShadowLog.getLogsForTag("AppLovinMAX").stream().filter(log -> log.msg.startsWith("interstitial")).count());
        assertTrue(ShadowLog.getLogsForTag("AppBrain").isEmpty());
        assertTrue(shown(activity, R.id.bannerAd));
        // The drawer opens with an animation, so frames are drawn before checking that it ends up
        // open.
        frames(activity);
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void splashAdIsAppBrainWithoutPriority() throws Exception {
        GridActivity activity = launch();
        // Turning the priority off after launch but before the tap makes the splash use AppBrain.
        VideosGraciososApplication.getConfig().setAppLovinPriority(false);
        activity.findViewById(R.id.enter_button).performClick();
        waitFor(() -> shown(activity, R.id.drawer_layout));
        assertEquals(1, ShadowLog.getLogsForTag("AppBrain").size());
        assertTrue(ShadowLog.getLogsForTag("AppLovinMAX").stream().noneMatch(log -> log.msg.startsWith("interstitial")));
    }

    @Test
    public void withoutSplashAdGridComesAtOnceWithoutBannerOrDrawer() throws Exception {
        GridActivity activity = launch();
        VideosGraciososApplication.getConfig().setShowSplashAd(false);
        VideosGraciososApplication.getConfig().setShowBannerAd(false);
        VideosGraciososApplication.getConfig().setShowMenu(false);
        activity.findViewById(R.id.enter_button).performClick();
        assertTrue(shown(activity, R.id.drawer_layout));
        assertFalse(shown(activity, R.id.splash_screen));
        assertFalse(shown(activity, R.id.bannerAd));
        frames(activity);
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void categoryShowsItsListAndFailedAnswerFallsBackToFirstList() throws Exception {
        GridActivity activity = enter();
        drawerItem(activity, 1);
        waitFor(() -> titles(activity).equals(List.of("Lo más visto de la semana", "El gato pianista")));
        assertEquals("Top", activity.getTitle().toString());

        // With the server stopped, the second category's request fails and the grid is expected to
        // fall back to the three videos of the first list.
        stopServing();
        drawerItem(activity, 2);
        waitFor(() -> titles(activity).size() == 3);
        assertEquals("El perro que abre la nevera", titles(activity).get(0));
    }

    @Test
    public void favouritesHideTabsAndKeepEntriesBeforeMalformedOne() throws Exception {
        GridActivity activity = enter();
        drawerItem(activity, 3);
        // Favourites hide the tabs, and with nothing saved the grid is empty.
        assertFalse(shown(activity, R.id.tabs));
        assertTrue(titles(activity).isEmpty());

        // The third entry lacks title and thumbnail; only the two entries before it are expected,
        // so the fourth is dropped too.
        PreferencesManager.getInstance(activity).setFavourites("[{\"url\":\"u1\",\"title\":\"Uno\",\"id\":\"1\",\"thumbnail\":\"t1\"},"
                + "{\"url\":\"u2\",\"title\":\"Dos\",\"id\":\"2\",\"thumbnail\":\"t2\"},"
                + "{\"url\":\"u3\",\"id\":\"3\"},{\"url\":\"u4\",\"title\":\"Cuatro\",\"id\":\"4\",\"thumbnail\":\"t4\"}]");
        drawerItem(activity, 3);
        assertEquals(List.of("Uno", "Dos"), titles(activity));
    }

    @Test
    public void homeTogglesDrawerAndBackClosesItThenLeavesWithTransition() throws Exception {
        GridActivity activity = enter();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        frames(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Home toggles the drawer: this click closes it and the next one reopens it.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        frames(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        frames(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // The first back only closes the open drawer; the second finishes the activity with the
        // fade transition.
        activity.onBackPressed();
        frames(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(android.R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void backOnSplashLeaves() {
        // Without waiting for the API, back on the splash screen finishes the activity at once.
        GridActivity activity = Robolectric.buildActivity(GridActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
