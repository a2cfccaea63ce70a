/*
 * Builds an opaque libGDX Color from red, green and blue given as 0–255 integers.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;

final class ColorFactory 
{
	static final Color rgb(int r, int g, int b) 
	{
		return new Color(r/255.0f, g/255.0f, b/255.0f, 1f);
	}
}
