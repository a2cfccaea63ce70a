/*
 * Draws four copies of one corner texture at the corners of the whole visible area, which extends
 * past the 600x1024 layout by the screen's offsetX and offsetY. Three copies are flipped so each
 * mirrors the top-left one, and all positions are fixed once in the constructor, so a CornerDecor
 * must be rebuilt if the screen's offsets change.
 */
package unnamed;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

final class CornerDecor 
{
	private LayoutActor cornerTopLeft;
	private LayoutActor cornerTopRight;
	private LayoutActor cornerBottomLeft;
	private LayoutActor cornerBottomRight;

	CornerDecor(ScreenBase screen, Texture cornerTile) 
	{
		this.cornerTopLeft = new LayoutActor(cornerTile, 20f);
		this.cornerTopRight = new LayoutActor(cornerTile, 20f);
		this.cornerBottomLeft = new LayoutActor(cornerTile, 20f);
		this.cornerBottomRight = new LayoutActor(cornerTile, 20f);
		this.cornerTopRight.flip(true, false);
		this.cornerBottomLeft.flip(false, true);
		this.cornerBottomRight.flip(true, true);
		// The top-left copy is placed at the visible origin, which lies at negative offsets; the
		// other three go through alignTo with the far edges 600+offsetX and 1024+offsetY.
		this.cornerTopLeft.setPosition(-screen.offsetX, -screen.offsetY);
		this.cornerTopRight.alignTo(600f + screen.offsetX, -screen.offsetY, 8, 4);
		this.cornerBottomLeft.alignTo(-screen.offsetX, 1024f + screen.offsetY, 16, 2);
		this.cornerBottomRight.alignTo(600f + screen.offsetX, 1024f + screen.offsetY, 8, 2);
	}

	final void draw(SpriteBatch batch) 
	{
		this.cornerTopLeft.draw(batch);
		this.cornerTopRight.draw(batch);
		this.cornerBottomLeft.draw(batch);
		this.cornerBottomRight.draw(batch);
	}
}
