/*
 * Counters filled by one layoutLine call: characters consumed, quads written, leading spaces
 * skipped.
 */
package unnamed;

final class LayoutResult 
{
	int consumed;
	int glyphCount;
	int skipped;
	final TextBlock owner;
	
	LayoutResult(TextBlock owner) 
    {
		this.owner = owner;
	}
}
