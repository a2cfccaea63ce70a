/*
 * Interpolates a value along evenly spaced control points with Catmull-Rom splines: u picks a
 * segment and a local t, and the four neighbouring points feed a cubic Hermite formula.
 */
package unnamed;

public final class CatmullRomInterpolator implements TweenPath {

	// Cubic Hermite segment with Catmull-Rom tangents
	private static float catmullRom(final float p0, final float p1, final float p2, final float p3, final float t) {
		return (p2 - p0) * 0.5F * (t * t * t - 2.0F * t * t + t)
				+ ((2.0F * t * t * t - 3.0F * t * t + 1.0F) * p1 + (-2.0F * t * t * t + 3.0F * t * t) * p2)
				+ (p3 - p1) * 0.5F * (t * t * t - t * t);
	}

	@Override
	public final float interpolate(final float u, final float[] points, final int size) {
		final int len = size - 1;
		int i = (int)Math.floor(len * u);
		// Clamping keeps i in 0..len-1, so u of 1.0 with five points (len 4) gives segment 3 with
		// t of 1.0 rather than reading past the array.
		i = Math.min(Math.max(i, 0), len - 1);

		final float t = len * u - i;

		final float p0;
		final float p1;
		final float p2;
		final float p3;

		// The first and last segments repeat their end point as the missing neighbour; the first
		// branch reads points[2], so at least three points are needed.
		if (i == 0) {
			p0 = points[0];
			p1 = points[0];
			p2 = points[1];
			p3 = points[2];
		} else if (i == len - 1) {
			p0 = points[len - 2];
			p1 = points[len - 1];
			p2 = points[len];
			p3 = points[len];
		} else {
			p0 = points[i - 1];
			p1 = points[i];
			p2 = points[i + 1];
			p3 = points[i + 2];
		}

		return catmullRom(p0, p1, p2, p3, t);
	}
}
