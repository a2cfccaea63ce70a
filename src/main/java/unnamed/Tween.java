/*
 * Animates one target's property values from their value at start to the values given through
 * target or targetRelative, using a TweenAccessor found for the target's class. onBegin reads the
 * start values once the delay is over, and onStep writes the eased mix of start and target on each
 * step. forceStartValues and forceEndValues jump to either end for an enclosing Timeline.
 */
package unnamed;

import java.util.HashMap;

public final class Tween extends BaseTween<Tween> {

    // Accessors by target class
    private static final HashMap<Class, TweenAccessor> accessors = new HashMap<Class, TweenAccessor>();
    private static int combinedAttrsLimit = 3;

    private Object target;
    private TweenAccessor accessor;
    private int type;
    private TweenEquation equation;
    private boolean relative;
    private int valueCount;
    /**
     * The arrays are sized by the limit at construction, so setCombinedAttributesLimit only
     * affects tweens created after it, and passing target more values than that throws.
     */
    private final float[] startValues = new float[combinedAttrsLimit];
    private final float[] targetValues = new float[combinedAttrsLimit];
    private final float[] buffer = new float[combinedAttrsLimit];


    public static void setCombinedAttributesLimit(int limit) {
        combinedAttrsLimit = limit;
    }

    public static void registerAccessor(Class someClass, TweenAccessor accessor) {
        accessors.put(someClass, accessor);
    }

    // A null target makes an empty tween, used as a pause
    public static Tween to(Object target, int type, float duration) {
        Tween tween = new Tween();
        tween.target = target;
        tween.type = type;
        tween.duration = duration;
        // Walks up the superclasses, so an accessor registered for a base class serves its
        // subclasses, and the nearest registered class wins.
        for (Class c = target == null ? null : target.getClass(); tween.accessor == null && c != null; c = c.getSuperclass()) {
            tween.accessor = accessors.get(c);
        }
        // Quad.INOUT is the easing until ease is called.
        return tween.ease(Quad.INOUT);
    }

    private Tween() {
        reset();
    }

    public Tween target(float... values) {
        System.arraycopy(values, 0, targetValues, 0, values.length);
        return this;
    }

    public Tween targetRelative(float... values) {
        relative = true;
        return target(values);
    }

    public Tween ease(TweenEquation equation) {
        this.equation = equation;
        return this;
    }

    @Override
    protected boolean containsTarget(Object target) {
        return this.target == target;
    }

    // Start values are read when the delay is over
    @Override
    protected void onBegin() {
        if (target == null) {
            return;
        }
        valueCount = accessor.getValues(target, type, startValues);
        for (int i = 0; relative && i < valueCount; i++) {
            // Relative targets become absolute here: a start of 10 with targetRelative(5) gives
            // 15.
            targetValues[i] += startValues[i];
        }
    }

    @Override
    protected void forceStartValues() {
        if (target != null) {
            accessor.setValues(target, type, startValues);
        }
    }

    @Override
    protected void forceEndValues() {
        if (target != null) {
            accessor.setValues(target, type, targetValues);
        }
    }

    @Override
    protected void onStep(int step, int lastStep, boolean inProgress, float delta) {
        if (target == null) {
            return;
        }

        // Iteration left: its end values are set exactly
        if (!inProgress) {
            boolean end = step > lastStep ^ isReverseStep(lastStep);
            accessor.setValues(target, type, end ? targetValues : startValues);
            return;
        }

        // Reverse steps measure time from the end, so t runs from 1 down to 0.
        float time = isReverseStep(step) ? duration - currentTime : currentTime;
        // A zero duration jumps straight to the target. Example: start 10, target 30 and eased t
        // 0.25 give 15.
        float t = duration > 0 ? equation.compute(time / duration) : 1;
        for (int i = 0; i < valueCount; i++) {
            buffer[i] = startValues[i] + t * (targetValues[i] - startValues[i]);
        }
        accessor.setValues(target, type, buffer);
    }
}
