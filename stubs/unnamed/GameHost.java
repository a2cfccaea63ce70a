package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.aldaro.thecoloredpath.MainActivity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.GdxTestDriver;

import host.StubGL20;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device the game runs on: it installs the app as a device would (its manifest
 * permissions granted, an Android id set), starts MainActivity through the frame driver, and hands
 * it the user's input at the game's own 600x1024 coordinates, turned into view pixels with the
 * mapping the game's TouchInput uses. Tests and the start runner (GameRunner) drive the game
 * through it.
 */
public final class GameHost {

    /** Frames held between the events of a touch or key: more than one 0.04 s logic step. */
    public static final int HOLD_FRAMES = 4;

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final StubGL20 gl = new StubGL20();

    private GameHost() {
        installDevice();
        controller = GdxTestDriver.launch(MainActivity.class, gl.gl);
        activity = controller.get();
    }

    /** Starts the game as its launcher icon does. */
    public static GameHost start() {
        return new GameHost();
    }

    /** What an install gives the app: the permissions its manifest asks for and an Android id. */
    static void installDevice() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c41d07be815");
    }

    public Screen screen() {
        return ColoredPathGame.current.getScreen();
    }

    /** Runs after each frame: the start runner prints what changed. */
    public Runnable afterFrame = () -> { };

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            GdxTestDriver.drawFrame(activity);
            afterFrame.run();
        }
    }

    public void seconds(float seconds) {
        frames(Math.round(seconds * 1000f / GdxTestDriver.FRAME_MILLIS));
    }

    /** Game x to view pixels: the inverse of TouchPointer's offset + raw * scale / width. */
    public static float viewX(float gameX) {
        return (gameX - TouchInput.offsetX) * Gdx.graphics.getWidth() / TouchInput.viewportWidth;
    }

    public static float viewY(float gameY) {
        return (gameY - TouchInput.offsetY) * Gdx.graphics.getHeight() / TouchInput.viewportHeight;
    }

    /** Presses at the first point, moves through the others, releases at the last. */
    public void drag(float... points) {
        GdxTestDriver.touchDown(activity, viewX(points[0]), viewY(points[1]));
        frames(HOLD_FRAMES);
        for (int i = 2; i < points.length; i += 2) {
            GdxTestDriver.touchMove(activity, viewX(points[i]), viewY(points[i + 1]));
            frames(HOLD_FRAMES);
        }
        GdxTestDriver.touchUp(activity, viewX(points[points.length - 2]), viewY(points[points.length - 1]));
        frames(HOLD_FRAMES);
    }

    public void tap(float x, float y) {
        drag(x, y);
    }

    /** Holds the key over a logic step, then releases it. */
    public void press(int keyCode) {
        GdxTestDriver.keyDown(activity, keyCode);
        frames(HOLD_FRAMES);
        GdxTestDriver.keyUp(activity, keyCode);
        frames(HOLD_FRAMES);
    }

    public void pause() {
        controller.pause();
    }

    public void resume() {
        controller.resume();
        frames(1);
    }

    /** Leaves the app: the game's pause() and dispose() run. */
    public void finish() {
        GdxTestDriver.finish(controller);
    }
}
