/*
 * Drives a libgdx Android application under Robolectric one frame at a time, feeding it a GL,
 * surface sizes, touches and keys.
 */
package com.badlogic.gdx.backends.android;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the GL thread of libgdx's Android backend: the frame driver. Under Robolectric no GL
 * surface comes up, so this class does what GLSurfaceView's thread does on a device: it hands
 * AndroidGraphics a GL20 (the stand-in StubGL20), calls onSurfaceChanged once and onDrawFrame per
 * frame, and delivers touches and keys to the game's view the way Android does. It lives in
 * libgdx's package to reach AndroidGraphics' package-private state.
 */
public final class GdxTestDriver {

    /** Milliseconds of Robolectric's clock that pass before each frame: about 60 frames a second. */
    public static final int FRAME_MILLIS = 16;

    /** The javax GL10 handed to the renderer callbacks; onSurfaceChanged only calls glViewport on it. */
    static final GL10 NO_GL10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] { GL10.class }, (proxy, method, args) -> {
                // Every call on this GL10 does nothing: boolean methods return false, int methods
                // 0 and all others null, unlike a device's GL10, which really draws.
                Class<?> type = method.getReturnType();
                return type == boolean.class ? false : type == int.class ? 0 : null;
            });

    private static long downTime;

    private GdxTestDriver() {
    }

    /** Creates, starts and resumes the activity, gives it the GL and a surface of its view's size. */
    public static <T extends AndroidApplication> ActivityController<T> launch(Class<T> activityClass, GL20 gl) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        AndroidApplication app = controller.get();
        installGL20(app, gl);
        View view = app.graphics.getView();
        surfaceChanged(app, view.getWidth(), view.getHeight());
        return controller;
    }

    /** What AndroidGraphics.setupGL does when a surface is created. */
    public static void installGL20(AndroidApplication app, GL20 gl) {
        app.graphics.gl20 = gl;
        app.graphics.gl = gl;
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        Gdx.gl10 = null;
        Gdx.gl11 = null;
    }

    /** The first call runs the listener's create(), then each call its resize(width, height). */
    public static void surfaceChanged(AndroidApplication app, int width, int height) {
        app.graphics.onSurfaceChanged(NO_GL10, width, height);
    }

    /**
     * One frame: lets FRAME_MILLIS pass on the main looper (its due tasks run), then runs the
     * posted runnables, the queued input events and the listener's render().
     */
    public static void drawFrame(AndroidApplication app) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS));
        app.graphics.onDrawFrame(NO_GL10);
    }

    public static void drawFrames(AndroidApplication app, int frames) {
        for (int i = 0; i < frames; i++) drawFrame(app);
    }

    /** Touch events at view pixels; the game sees them on the next frame. */
    public static void touchDown(AndroidApplication app, float x, float y) {
        downTime = SystemClock.uptimeMillis();
        touch(app, MotionEvent.ACTION_DOWN, x, y);
    }

    public static void touchMove(AndroidApplication app, float x, float y) {
        touch(app, MotionEvent.ACTION_MOVE, x, y);
    }

    public static void touchUp(AndroidApplication app, float x, float y) {
        touch(app, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(AndroidApplication app, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        app.graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Key events go through the activity's window to the focused view, as on a device, so a key
     * the game does not take (BACK when not caught) reaches the activity. Input.isKeyPressed()
     * changes at once; the InputProcessor sees the event on the next frame.
     */
    public static boolean keyDown(AndroidApplication app, int keyCode) {
        return app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    public static boolean keyUp(AndroidApplication app, int keyCode) {
        return app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Holds the key for one frame, then releases it and draws one more frame. */
    public static void pressKey(AndroidApplication app, int keyCode) {
        keyDown(app, keyCode);
        drawFrame(app);
        keyUp(app, keyCode);
        drawFrame(app);
    }

    /** Finishes the activity and runs it down: the listener's pause() and dispose() run. */
    public static void finish(ActivityController<? extends AndroidApplication> controller) {
        controller.get().finish();
        controller.pause().stop().destroy();
    }

    /** AndroidGraphics.pause() without waiting for a GL thread: the pausing frame runs at once. */
    public static void pauseNow(AndroidGraphics graphics) {
        synchronized (graphics.synch) {
            if (!graphics.running) return;
            graphics.running = false;
            graphics.pause = true;
        }
        graphics.onDrawFrame(NO_GL10);
    }

    /** AndroidGraphics.destroy() without waiting for a GL thread: the disposing frame runs at once. */
    public static void destroyNow(AndroidGraphics graphics) {
        synchronized (graphics.synch) {
            graphics.running = false;
            graphics.destroy = true;
        }
        graphics.onDrawFrame(NO_GL10);
    }
}
