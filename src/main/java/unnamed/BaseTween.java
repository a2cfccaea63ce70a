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
    private int step;
    private boolean inProgress;
    float currentTime;
    private float deltaTime;
    int repeatCount;
    private float repeatDelay;

    boolean valid;
    protected float duration;
    boolean started; // Is delay over ?
    boolean initialized;
    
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

            if (!started && currentTime + deltaTime >= delay) {
                onBegin();
                started = true;
                inProgress = true;
                step = 0;

                deltaTime -= (delay - currentTime);
                currentTime = 0;

                fireCallback(1);
                fireCallback(2);
            }

            if (started) {
                if (!inProgress && repeatCount >= 0 && step < 0 && currentTime + deltaTime >= 0) {
                    assert step == -1;
                    inProgress = true;
                    step = 0;

                    float delta2 = 0 - currentTime;
                    deltaTime -= delta2;
                    currentTime = 0;

                    fireCallback(1);
                    fireCallback(2);
                    onStep(step, step - 1, inProgress, delta2);

                } else {
                    if (!inProgress && repeatCount >= 0 && step > repeatCount * 2 && currentTime
                            + deltaTime < 0) {
                        assert step == repeatCount * 2 + 1;
                        inProgress = true;
                        step = repeatCount * 2;

                        float delta2 = 0 - currentTime;
                        deltaTime -= delta2;
                        currentTime = duration;

                        fireCallback(16);
                        fireCallback(32);
                        onStep(step, step + 1, inProgress, delta2);
                    }
                }
                updateSteps();

                finished = repeatCount >= 0 && (step > repeatCount * 2 || step < 0);
            }

            currentTime += deltaTime;
            deltaTime = 0;
        }
    }

    private void updateSteps() {
        while (step >= 0 && step <= repeatCount * 2 || repeatCount < 0) {
            if (!inProgress && currentTime + deltaTime <= 0) {
                inProgress = true;
                step--;

                float delta2 = 0 - currentTime;
                deltaTime -= delta2;
                currentTime = duration;

                if (isReverseStep(step)) {
                    onForward();
                } else {
                    onBackward();
                }

                fireCallback(32);
                onStep(step, step + 1, inProgress, delta2);

            } else if (!inProgress && currentTime + deltaTime >= repeatDelay) {
                inProgress = true;
                step++;

                float delta2 = repeatDelay - currentTime;
                deltaTime -= delta2;
                currentTime = 0;

                if (isReverseStep(step)) {
                    onBackward();
                } else {
                    onForward();
                }

                fireCallback(2);
                onStep(step, step - 1, inProgress, delta2);

            } else if (inProgress && currentTime + deltaTime < 0) {
                inProgress = false;
                step--;

                float delta2 = 0 - currentTime;
                deltaTime -= delta2;
                currentTime = 0;

                onStep(step, step + 1, inProgress, delta2);
                fireCallback(64);

                if (step < 0 && repeatCount >= 0) {
                    fireCallback(128);
                    continue;
                }

                currentTime = repeatDelay;

            } else if (inProgress && currentTime + deltaTime > duration) {
                inProgress = false;
                step++;

                float delta2 = duration - currentTime;
                deltaTime -= delta2;
                currentTime = duration;

                onStep(step, step - 1, inProgress, delta2);
                fireCallback(4);

                if (step > repeatCount * 2 && repeatCount >= 0) {
                    fireCallback(8);
                }

                currentTime = 0;

            } else {
                break;
            }
        }

        if (inProgress) {
            float delta2 = deltaTime;
            deltaTime -= delta2;
            currentTime += delta2;
            onStep(step, step, inProgress, delta2);

        } else {
            float delta2 = deltaTime;
            deltaTime -= delta2;
            currentTime += delta2;
        }
    }

    protected void reset() {
        step = -2;
        repeatCount = 0;
        yoyo = false;
        inProgress = false;
        deltaTime = currentTime = repeatDelay = duration = delay = 0;
        paused = killed = finished = started = isStarted = false;
        callback = null;
        callbackFlags = 8;
        userData = null;
        initialized = valid = true;
    }

    protected final void rewindTo(float time) {
        currentTime = time - getFullDuration();
        step = repeatCount * 2 + 1;
        inProgress = false;

        if (isReverseStep(repeatCount * 2)) {
            onForward();
        } else {
            onBackward();
        }
    }

    protected final void rewind() {
        currentTime = -delay;
        step = -1;
        inProgress = false;
        if (isReverseStep(0)) {
            onBackward();
        } else {
            onForward();
        }
    }


    public final T repeatForever() {
        if (isStarted) {
            throw new RuntimeException("You can't change the repetitions"
                    + " of a tween or timeline once it is started");
        }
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
        this.delay += delay;
        return (T) this;
    }

    public void release() {
    }

    protected final void checkCallback(Object target) {
        if (isAssignable(target)) {
            killed = true;
        }
    }

    // type is a bit flag matched against callbackFlags; no listener is notified here
    private void fireCallback(int type) {
        if (callback != null && (callbackFlags & type) > 0) {
            TweenCallback current = callback;
        }
    }

    protected abstract boolean isAssignable(Object target);

    protected void onBegin() {
    }

    protected abstract void onForward();

    protected abstract void onBackward();

    protected void onStep(int arg0, int arg1, boolean arg2, float arg3) {
    }


    public final float getDuration() {
        return duration;
    }

    public final float getFullDuration() {
        return repeatCount < 0 ? -1 : delay + duration + (repeatDelay + duration) * repeatCount;
    }

    public final boolean isFinished() {
        return finished || killed;
    }

    public T build() {
        return (T) this;
    }

    protected final boolean isReverseStep(int stepValue) {
        return yoyo && Math.abs(stepValue % 4) == 2;
    }

    public final T addTo(TweenAction parent){
        parent.add(this);
        return (T) this;
    }
}
