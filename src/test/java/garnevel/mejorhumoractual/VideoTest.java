/*
 * Robolectric tests of what a grid tap does: opening a video in VideoActivity or outside the app,
 * saving and removing favourites, the rating prompt after returns from videos, and the store page
 * from the drawer and the action bar. The tap helper lays the grid out, clicks a cell and returns
 * the intent it started, which tests pass on to open VideoActivity.
 */
package garnevel.mejorhumoractual;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import garnevel.mejorhumoractual.presentation.list.GridActivity;
import garnevel.mejorhumoractual.presentation.video.VideoActivity;

public class VideoTest extends AppTest {
    /**
     * The store intent data expected from the drawer, the action bar and the rating prompt alike.
     */
    private static final String STORE = "market://details?id=garnevel.mejorhumoractual";

    /** Taps a grid cell; returns the intent that the tap started. */
    static Intent tap(GridActivity activity, int cell) {
        // Called only for its layout pass, so the grid has child cells to click.
        GridTest.titles(activity);
        GridView grid = GridTest.grid(activity);
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the grid cell's video, marks or unmarks it, and goes back. */
    static void toggleFavourite(GridActivity activity, int cell) {
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, tap(activity, cell)).setup().get();
        ((CheckBox) video.findViewById(R.id.favourite)).performClick();
        // Back only leaves the video; the favourite was already saved when the checkbox changed.
        video.onBackPressed();
    }

    @Test
    public void youtubeVideoOpensInAppAndOtherGoesOut() throws Exception {
        GridActivity activity = enter();
        Intent youtube = tap(activity, 0);
        // A YouTube embed URL opens in VideoActivity with the four extras it reads.
        assertEquals(VideoActivity.class.getName(), youtube.getComponent().getClassName());
        assertEquals("g1", youtube.getStringExtra("videoID"));
        assertEquals("El perro que abre la nevera", youtube.getStringExtra("videoTitle"));
        assertEquals("https://www.youtube.com/embed/g1", youtube.getStringExtra("videoUrl"));
        assertEquals("http://localhost:8089/thumb_blue.png", youtube.getStringExtra("videoThumbnail"));

        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, youtube).setup().get();
        assertEquals("El perro que abre la nevera", ((TextView) video.findViewById(R.id.video_title)).getText().toString());
        assertEquals("https://www.youtube.com/embed/g1", shadowOf((WebView) video.findViewById(R.id.video_player)).getLastLoadedUrl());

        // A URL that isn't YouTube leaves the app as a plain view intent.
        Intent other = tap(activity, 1);
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("https://vimeo.com/g2", other.getDataString());
    }

    @Test
    public void markedFavouritesShowInOrderAndUnmarkedOneGoes() throws Exception {
        GridActivity activity = enter();
        // Marking the third video and then the first saves them in that order, and the favourites
        // grid keeps that order.
        toggleFavourite(activity, 2);
        toggleFavourite(activity, 0);
        GridTest.drawerItem(activity, 3);
        assertEquals(List.of("Bromas en la oficina", "El perro que abre la nevera"), GridTest.titles(activity));

        // Cell 0 of the favourites grid is now "Bromas en la oficina"; unchecking it removes it
        // and leaves only the first video.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, tap(activity, 0)).setup().get();
        CheckBox favourite = video.findViewById(R.id.favourite);
        assertTrue(favourite.isChecked());
        favourite.performClick();
        GridTest.drawerItem(activity, 3);
        assertEquals(List.of("El perro que abre la nevera"), GridTest.titles(activity));
    }

    @Test
    public void ratingPromptFollowsExactlyTheConfiguredVideoElseListAd() throws Exception {
        GridActivity activity = enter();
        for (int opened = 1; opened <= 3; opened++) {
            // Each round taps the first video and feeds its cancelled result back to the grid, as
            // a return from the video would.
            shadowOf(activity).receiveResult(tap(activity, 0), Activity.RESULT_CANCELED, null);
            shadowOf(getMainLooper()).idle();
            // No dialog appears after the first two returns, and the rating prompt appears on the
            // third.
            assertEquals(opened < 3, ShadowDialog.getLatestDialog() == null);
        }
        // The first two returns each showed a list interstitial instead; the splash ad was off, so
        // it adds none.
        assertEquals(2, ShadowLog.getLogsForTag("AppLovinMAX").stream().filter(log -> log.msg.startsWith("interstitial")).count());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
    }

    @Test
    public void drawerAndActionBarOpenStorePageAndMissingStoreIsCaught() throws Exception {
        GridActivity activity = enter();
        GridTest.drawerItem(activity, 4);
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());

        // Checking activities makes an intent with no matching activity throw, as with no store
        // app installed; the rate entry must catch it and keep the grid open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GridTest.drawerItem(activity, 4);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
