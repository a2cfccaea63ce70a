/*
 * Eases in over the first half and out over the second; 0.5 gives 0.5.
 */
package unnamed;

final class QuadInOut extends Quad {

	@Override
	public final float compute(float t) {
		t *= 2;

		if (t < 1)
			return 0.5F * t * t;
		t -= 1;
		return -0.5F * ((t) * (t - 2) - 1);
	}

	@Override
	public final String toString() {
		return "Quad.INOUT";
	}
}
