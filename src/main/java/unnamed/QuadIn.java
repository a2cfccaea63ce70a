/*
 * Quadratic ease-in curve that maps progress t to t squared, so 0.5 gives 0.25.
 */
package unnamed;

final class QuadIn extends Quad 
{
	@Override
	public final float compute(float t) 
	{
		return t * t;
	}

	@Override
	public final String toString() 
	{
		return "Quad.IN";
	}
}
