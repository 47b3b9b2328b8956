package garnevel.mejorhumoractual;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import garnevel.mejorhumoractual.presentation.list.GridActivity;
import garnevel.mejorhumoractual.util.PreferencesManager;

/**
 * Starts the app as the platform does, against the API stand-in serving stubs/apiserver.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private HttpServer server;

    @Before
    public void serve() throws IOException {
        server = ApiServer.start(8089, new File("stubs/apiserver"));
    }

    /**
     * Picasso's singleton outlives a test, but its threads don't: each test is a new process.
     */
    @After
    public void forgetPicasso() throws ReflectiveOperationException {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    @After
    public void stopServing() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Serves the stand-in's videos and thumbnails but no config. */
    protected void serveWithoutConfig() throws IOException {
        stopServing();
        File folder = Files.createTempDirectory("api").toFile();
        Files.copy(new File("stubs/apiserver/videos.json").toPath(), new File(folder, "videos.json").toPath());
        server = ApiServer.start(8089, folder);
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    protected static boolean shown(GridActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Launches GridActivity with the cookies notice accepted, up to its enter button. */
    protected static GridActivity launch() throws InterruptedException {
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setCookiesAccepted(true);
        GridActivity activity = Robolectric.buildActivity(GridActivity.class).setup().get();
        waitFor(() -> shown(activity, R.id.enter_button));
        return activity;
    }

    /** Launches GridActivity and enters the grid without a splash ad. */
    protected static GridActivity enter() throws InterruptedException {
        GridActivity activity = launch();
        VideosGraciososApplication.getConfig().setShowSplashAd(false);
        activity.findViewById(R.id.enter_button).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    /** Draws frames, so that the drawer moves as far as it goes. */
    protected static void frames(GridActivity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }
}
