/*
 * Easing curve that tweens use to shape progress over their duration.
 */
package unnamed;

public abstract class TweenEquation {

    // Maps the elapsed part of a tween (0 to 1) to the eased part of the way (0 to 1)
    public abstract float compute(float t);
}
