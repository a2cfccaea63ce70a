/*
 * Base for libgdx screens that advance game logic in fixed 0.04 s ticks, apart from drawing.
 * render() adds each frame's delta to an accumulator, calls step() once a tick's worth is stored,
 * then calls drawFrame(). show() and hide() toggle a running flag that gates both. Frame gaps and
 * render cost are also recorded in nanoseconds for subclasses.
 */
package unnamed;

import com.badlogic.gdx.Screen;

/**
 * Abstract class from which screen that for have a fixed logic update tick can derive to have
 * a fixed time step.
 */
abstract class FixedStepScreen implements Screen {

    // Timers
    protected float accumulator;
    /**
     * Sum of every delta since construction, including frames rendered while hidden.
     */
    protected float totalTime;
    private long lastFrameNanos;
    protected long frameNanos;
    /**
     * Time spent inside the last render() call, step and draw included.
     */
    protected long updateNanos;

    private boolean running;

    @Override public void show() {
        running = true;
    }

    // Calls step() when enough time has accumulated, then drawFrame().
    @Override public final void render(float delta) {
        final long nanoTime = System.nanoTime();
        // On the first frame lastFrameNanos is still 0, so frameNanos keeps its previous value.
        if (lastFrameNanos > 0) frameNanos = nanoTime - lastFrameNanos;
        // Time keeps accumulating while hidden, since the loop below doesn't run; after show() the
        // stored time yields at most one step.
        accumulator += delta;
        totalTime += delta;
        // Fixed step of 0.04 s, which is 25 steps per second.
        while (running && accumulator >= 0.04f) {
            step();
            // The modulo drops all whole steps after one, so a frame runs at most one step. For
            // example, 0.13 s runs one step and keeps 0.01.
            accumulator %= 0.04f;
        }
        // Nothing is drawn after hide() clears running.
        if (running) drawFrame(delta);
        // Taken after drawing, so next frame's frameNanos measures the gap since this render
        // ended, not since it began.
        lastFrameNanos = System.nanoTime();
        updateNanos = lastFrameNanos - nanoTime;
    }

    @Override public void hide() {
        running = false;
    }

    @Override public void resize(int width, int height) {
    }

    @Override public void pause() {
    }

    @Override public void resume() {
    }

    @Override public void dispose() {
    }

    /**
     * Abstract method. Update state only if ticks has been accumulated since last frame.
     * Execute at a fixed fps.
     */
    abstract void step();

    /**
     * Abstract method. Draw the current state.
     * @param delta Time passed since last frame.
     */
    abstract void drawFrame(float delta);
}
