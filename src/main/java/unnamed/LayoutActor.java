/*
 * A libGDX Sprite with layout helpers. It sizes itself from its texture or from explicit
 * dimensions and keeps its rotation and scale origin at its centre. It places itself relative to a
 * point by edge or centre and exposes alpha and edge coordinates. Its texture region is flipped
 * vertically, so it draws the right way up in a y-down setup.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

final class LayoutActor extends Sprite {
	private final BoundsRect layoutHelper = new BoundsRect();

	LayoutActor() {
	}

	/**
	 * Takes the texture's pixel size as is, with the origin centred so scaling works around the
	 * middle.
	 */
	LayoutActor(Texture texture) {
		this.setTexture(texture);
		this.setSize(this.getTexture().getWidth(), this.getTexture().getHeight());
		this.setOrigin(this.getWidth() / 2.0F, this.getHeight() / 2.0F);
	}

	/**
	 * The height follows from the texture's aspect ratio through setWidth.
	 */
	LayoutActor(Texture texture, float width) {
		this.setTexture(texture);
		this.setWidth(width);
	}

	LayoutActor(Texture texture, float width, float height) {
		this.setTexture(texture);
		this.setSizeAndCenter(width, height);
	}

	LayoutActor(Texture texture, float width, float height, Color color) {
		this.setTexture(texture);
		this.setSizeAndCenter(width, height);
		this.setColor(color);
	}

	private void setSizeAndCenter(float width, float height) {
		this.setSize(width, height);
		this.setOrigin(width / 2.0F, height / 2.0F);
	}

	// 1 centers on the point, 8 puts the right edge and 2 the top edge on it
	final void alignTo(float x, float y, int horizontal, int vertical) {
		if (horizontal == 8) {
			x -= this.getWidth();
		}

		x = horizontal == 1 ? x - this.getWidth() / 2.0F : x;
		if (vertical == 2) {
			y -= this.getHeight();
		}

		y = vertical == 1 ? y - this.getHeight() / 2.0F : y;
		this.setPosition(x, y);
	}

	@Override
	public final void setTexture(Texture texture) {
		// Assigning the texture already in use returns early, so the current region and flip are
		// kept. A null texture clears it without building a region.
		if (texture != super.getTexture()) {
			super.setTexture(texture);
			if (texture != null) {
				TextureRegion region = new TextureRegion(texture);
				// Flipped on y so images appear upright with the flipped fonts.
				region.flip(false, true);
				this.setRegion(region);
			}

		}
	}

	/**
	 * The alpha is stored in the colour, and getAlpha reads it back. TileActor
	 * uses it for a 0.15 fade.
	 */
	final void setAlpha(float alpha) {
		Color color = this.getColor();
		color.a = alpha;
		this.setColor(color);
	}

	/**
	 * Keeps the aspect ratio. For example, a 200x100 texture set to width 330 becomes 330x165,
	 * with the origin recentred. A texture must already be set.
	 */
	final void setWidth(float width) {
		float textureWidth = super.getTexture().getWidth();
		float height = super.getTexture().getHeight() * width / textureWidth;
		this.setSizeAndCenter(width, height);
	}

	final float getAlpha() {
		return super.getColor().a;
	}

	final float getCenterX() {
		return super.getX() + super.getWidth() / 2.0F;
	}

	final float getRight() {
		return super.getX() + super.getWidth();
	}

	final float getTop() {
		return super.getY() + super.getHeight();
	}
}
