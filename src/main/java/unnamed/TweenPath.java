/*
 * Interpolation rule that computes a value along a series of points.
 */
package unnamed;

public interface TweenPath {

    // Value at u (0 to 1) along the first size points
    float interpolate(float u, float[] points, int size);
}
