/*
 * Interpolates linearly between evenly spaced points: u picks segment i, clamped to 0..size-2, and
 * the fraction within it.
 */
package unnamed;

public final class LinearInterpolator implements TweenPath {
    @Override
    public final float interpolate(final float u, final float[] points, final int size) {
        final int len = size - 1;
        int i = (int)Math.floor(len * u);
        i = Math.min(Math.max(i, 0), len - 1);
        return (points[i + 1] - points[i]) * (len * u - i) + points[i];
    }
}
