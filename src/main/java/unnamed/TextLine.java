/*
 * One line of a TextBlock layout: a character range (start, length) in the text, the matching quad
 * range (glyphStart, glyphTotal) in the block's QuadBatch, and whether it continues a wrapped
 * line. The four-argument constructor leaves the quad range at zero until layoutText replaces the
 * line.
 */
package unnamed;

public final class TextLine 
{
	final TextBlock owner;
	int start;
	int length;
	int glyphStart;
	int glyphTotal;
	boolean continued;

	TextLine(TextBlock owner, int start, int length, int glyphStart, int glyphTotal, boolean continued)
	{
		this.owner = owner;
		this.start = start;
		this.length = length;
		this.glyphStart = glyphStart;
		this.glyphTotal = glyphTotal;
		this.continued = continued;
	}

	TextLine(TextBlock owner, int start, int length, boolean continued) 
	{
		this.owner = owner;
		this.start = start;
		this.length = length;
		this.continued = continued;
	}
}
