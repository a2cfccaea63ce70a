/*
 * The four horizontal alignments that TextBlock.layoutText applies to its lines.
 */
package unnamed;

enum TextAlign 
{
	LEFT, CENTER, RIGHT, JUSTIFY
}
