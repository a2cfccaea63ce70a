/*
 * Time engine for tweens and timelines. update advances the clock by a delta, handles the start
 * delay, then walks through numbered steps, calling the subclass hooks onStep, forceStartValues
 * and forceEndValues at each boundary. Even steps are iterations of length duration and odd steps
 * are repeat delays; -1 is before the start and repeatCount*2+1 is past the end. Deltas may be
 * negative, so the same code runs time backwards. A tween is configured, then started, and its
 * repetitions can't change after that.
 */
package unnamed;

public abstract class BaseTween<T> {

    // General
    protected float delay;
    private Object userData;
    private boolean isStarted;
    private boolean finished;
    private boolean killed;
    private boolean paused;

    // Repetitions
    private boolean yoyo;
    /**
     * Step index; reset sets -2, and update sets 0 when the delay ends.
     */
    private int step;
    private boolean inProgress;
    float currentTime;
    private float deltaTime;
    int repeatCount;
    private float repeatDelay;

    boolean isAutoStartEnabled;
    protected float duration;
    boolean isInitialized; // Is delay over ?
    boolean isAutoRemoveEnabled;
    
    // Callbacks
    private TweenCallback callback;
    private int callbackFlags;


    public T start() {
        build();
        currentTime = 0;
        isStarted = true;
        return (T) this;
    }

    public final void update(float delta) {
        if (isStarted && !paused && !killed) {
            deltaTime = delta;

            // Delta left over after the delay is carried into the first step: with delay 0.5, time
            // 0.2 and delta 0.4, deltaTime becomes 0.1.
            if (!isInitialized && currentTime + deltaTime >= delay) {
                onBegin();
                isInitialized = true;
                inProgress = true;
                step = 0;

                deltaTime -= (delay - currentTime);
                currentTime = 0;

                fireCallback(1);
                fireCallback(2);
            }

            if (isInitialized) {
                // Time running back toward the start from before it (step below 0) re-enters step
                // 0.
                if (!inProgress && repeatCount >= 0 && step < 0 && currentTime + deltaTime >= 0) {
                    assert step == -1;
                    inProgress = true;
                    step = 0;

                    float stepDelta = 0 - currentTime;
                    deltaTime -= stepDelta;
                    currentTime = 0;

                    fireCallback(1);
                    fireCallback(2);
                    onStep(step, step - 1, inProgress, stepDelta);

                } else {
                    // Negative time from past the end re-enters the last iteration at its end.
                    if (!inProgress && repeatCount >= 0 && step > repeatCount * 2 && currentTime
                            + deltaTime < 0) {
                        assert step == repeatCount * 2 + 1;
                        inProgress = true;
                        step = repeatCount * 2;

                        float stepDelta = 0 - currentTime;
                        deltaTime -= stepDelta;
                        currentTime = duration;

                        fireCallback(16);
                        fireCallback(32);
                        onStep(step, step + 1, inProgress, stepDelta);
                    }
                }
                updateSteps();

                // With infinite repetition (repeatCount -1) this is never true.
                finished = repeatCount >= 0 && (step > repeatCount * 2 || step < 0);
            }

            currentTime += deltaTime;
            deltaTime = 0;
        }
    }

    /**
     * Consumes deltaTime one boundary at a time, so a large delta can cross several steps, each
     * getting its own onStep call with the slice it used. With duration 1, no repeat delay, one
     * repeat, step 0 at time 0.8 and delta 0.5: step 1 takes 0.2, step 2 starts at once with 0.3
     * left, and the loop stops inside step 2.
     */
    private void updateSteps() {
        while (step >= 0 && step <= repeatCount * 2 || repeatCount < 0) {
            if (!inProgress && currentTime + deltaTime <= 0) {
                inProgress = true;
                step--;

                float stepDelta = 0 - currentTime;
                deltaTime -= stepDelta;
                currentTime = duration;

                if (isReverseStep(step)) {
                    forceStartValues();
                } else {
                    forceEndValues();
                }

                fireCallback(32);
                onStep(step, step + 1, inProgress, stepDelta);

            } else if (!inProgress && currentTime + deltaTime >= repeatDelay) {
                inProgress = true;
                step++;

                float stepDelta = repeatDelay - currentTime;
                deltaTime -= stepDelta;
                currentTime = 0;

                if (isReverseStep(step)) {
                    forceEndValues();
                } else {
                    forceStartValues();
                }

                fireCallback(2);
                onStep(step, step - 1, inProgress, stepDelta);

            } else if (inProgress && currentTime + deltaTime < 0) {
                inProgress = false;
                step--;

                float stepDelta = 0 - currentTime;
                deltaTime -= stepDelta;
                currentTime = 0;

                onStep(step, step + 1, inProgress, stepDelta);
                fireCallback(64);

                if (step < 0 && repeatCount >= 0) {
                    fireCallback(128);
                    continue;
                }

                // Backing out of an iteration lands at the end of the preceding delay step, so
                // further negative time counts down through it.
                currentTime = repeatDelay;

            } else if (inProgress && currentTime + deltaTime > duration) {
                inProgress = false;
                step++;

                float stepDelta = duration - currentTime;
                deltaTime -= stepDelta;
                currentTime = duration;

                onStep(step, step - 1, inProgress, stepDelta);
                fireCallback(4);

                if (step > repeatCount * 2 && repeatCount >= 0) {
                    fireCallback(8);
                }

                // Passing an iteration's end starts the following delay step at time 0.
                currentTime = 0;

            } else {
                break;
            }
        }

        // Whatever delta is left falls inside the current step; only an iteration, not a delay,
        // reports it through onStep.
        if (inProgress) {
            float stepDelta = deltaTime;
            deltaTime -= stepDelta;
            currentTime += stepDelta;
            onStep(step, step, inProgress, stepDelta);

        } else {
            float stepDelta = deltaTime;
            deltaTime -= stepDelta;
            currentTime += stepDelta;
        }
    }

    /**
     * Restores every field to its default, with auto start and auto remove on and callback flags
     * set to 8.
     */
    protected void reset() {
        step = -2;
        repeatCount = 0;
        yoyo = false;
        inProgress = false;
        deltaTime = currentTime = repeatDelay = duration = delay = 0;
        paused = killed = finished = isInitialized = isStarted = false;
        callback = null;
        callbackFlags = 8;
        userData = null;
        isAutoRemoveEnabled = isAutoStartEnabled = true;
    }

    /**
     * Jumps past the last step; currentTime keeps how far time goes beyond the full duration.
     * Values are set for the end of the last iteration, which is its start when that iteration is
     * reversed.
     */
    protected final void forceToEnd(float time) {
        currentTime = time - getFullDuration();
        step = repeatCount * 2 + 1;
        inProgress = false;

        if (isReverseStep(repeatCount * 2)) {
            forceStartValues();
        } else {
            forceEndValues();
        }
    }

    /**
     * Places the tween before its delay, at time -delay.
     */
    protected final void forceToStart() {
        currentTime = -delay;
        step = -1;
        inProgress = false;
        if (isReverseStep(0)) {
            forceEndValues();
        } else {
            forceStartValues();
        }
    }


    public final T repeatForever() {
        if (isStarted) {
            throw new RuntimeException("You can't change the repetitions"
                    + " of a tween or timeline once it is started");
        }
        // -1 means there is no last step, so getFullDuration returns -1 and isFinished stays false
        // unless the tween is killed.
        repeatCount = -1;
        repeatDelay = 0;
        yoyo = false;
        return (T) this;
    }

    public final T repeatYoyo() {
        if (isStarted) {
            throw new RuntimeException("You can't change the repetitions"
                    + " of a tween or timeline once it is started");
        }
        repeatCount = -1;
        repeatDelay = 0;
        yoyo = true;
        return (T) this;
    }

    public final T delay(float delay) {
        // Adds to the current delay, so two calls of 0.5 give 1.0.
        this.delay += delay;
        return (T) this;
    }

    public void release() {
    }

    protected final void killTarget(Object target) {
        if (containsTarget(target)) {
            killed = true;
        }
    }

    // type is a bit flag matched against callbackFlags; no listener is notified here
    private void fireCallback(int type) {
        if (callback != null && (callbackFlags & type) > 0) {
            TweenCallback current = callback;
        }
    }

    protected abstract boolean containsTarget(Object target);

    protected void onBegin() {
    }

    protected abstract void forceStartValues();

    protected abstract void forceEndValues();

    protected void onStep(int step, int lastStep, boolean inProgress, float delta) {
    }


    public final float getDuration() {
        return duration;
    }

    public final float getFullDuration() {
        // For example, delay 1, duration 2, repeat delay 0.5 and 2 repeats give 1 + 2 + 2.5 * 2 =
        // 8.
        return repeatCount < 0 ? -1 : delay + duration + (repeatDelay + duration) * repeatCount;
    }

    public final boolean isFinished() {
        return finished || killed;
    }

    public T build() {
        return (T) this;
    }

    protected final boolean isReverseStep(int stepValue) {
        // With yoyo, steps 2, 6, 10 and so on run backwards; odd steps are delays, so every other
        // iteration is reversed.
        return yoyo && Math.abs(stepValue % 4) == 2;
    }

    public final T addTo(TweenManager parent){
        parent.add(this);
        return (T) this;
    }
}
