/*
 * Quadratic ease-out, -t(t - 2); its slope falls from 2 at the start to 0 at t = 1.
 */
package unnamed;

/**
 * Easing equation with quadratic ease out.
 */
final class QuadOut extends Quad {
    @Override public final float compute(float t) {
        // Maps 0 to 0 and 1 to 1. For example, 0.5 gives 0.75, so motion slows toward the end.
        return -t * (t - 2);
    }

    @Override public final String toString() {
        return "Quad.OUT";
    }
}
