/*
 * Draws one grid Tile as a 140x140 cell positioned from its column and row. It links itself as the
 * tile's view and keeps an inner LayoutActor sprite centred on the cell, re-centring it whenever
 * the cell is anchored. changeState steps the tile's state by one and rebuilds the image. States 1
 * to 4 map to the four tile textures, and 0 maps to a faint grey placeholder.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

final class TileActor extends AnchoredActor {
	final LayoutActor layout = new LayoutActor();
	Tile tile;

	TileActor(Tile tile) {
		this.tile = tile;
		this.tile.view = this;
		this.setSize(140.0F, 140.0F);
		this.anchorTo(tile.column * 140.0F,
				tile.row * 140.0F, 16, 4);
		this.updateImage();
	}

	private void updateImage() {
		// Resets the colour first so the 0.15 alpha from state 0 does not carry over to other
		// states.
		this.layout.setColor(Color.WHITE);
		switch (this.tile.state) {
		case 0:
			this.layout.setTexture(GameScreen.gameAssets.grayTile);
			// The grey placeholder is 128 wide and the coloured tiles are 150 wide, so a coloured
			// tile overhangs its 140 cell by 5 on each side.
			this.layout.setWidth(128.0F);
			this.layout.setAlpha(0.15F);
			break;
		case 1:
			this.layout.setTexture(GameScreen.gameAssets.tileTypeA);
			this.layout.setWidth(150.0F);
			break;
		case 2:
			this.layout.setTexture(GameScreen.gameAssets.tileTypeB);
			this.layout.setWidth(150.0F);
			break;
		case 3:
			this.layout.setTexture(GameScreen.gameAssets.tileTypeC);
			this.layout.setWidth(150.0F);
			break;
		case 4:
			this.layout.setTexture(GameScreen.gameAssets.tileTypeD);
			this.layout.setWidth(150.0F);
		}

		// For a state without a case, such as a new empty tile, the texture is left as is. A fresh
		// layout then has no texture, and draw skips it.
		this.layout.alignTo(this.geometry.getCenterX(),
				this.geometry.getCenterY(), 1, 1);
	}

	@Override
	final void anchorTo(float x, float y, int hAlign, int vAlign) {
		super.anchorTo(x, y, hAlign, vAlign);
		this.layout.alignTo(this.geometry.getCenterX(),
				this.geometry.getCenterY(), 1, 1);
	}

	public final void draw(SpriteBatch batch) {
		// Skips drawing until a texture has been assigned.
		if (this.layout.getTexture() != null) {
			this.layout.draw(batch);
		}

	}

	/**
	 * The state moves by exactly one with no bounds check, and the image is rebuilt straight
	 * after.
	 */
	public final void changeState(boolean increase) {
		if (increase) {
			this.tile.state = (short) (this.tile.state + 1);
		} else {
			this.tile.state = (short) (this.tile.state - 1);
		}

		this.updateImage();
	}

	/**
	 * 4 is the highest state that updateImage gives a texture.
	 */
	public final boolean canIncrease() {
		boolean canIncrease;
		if (this.tile.state < 4) {
			canIncrease = true;
		} else {
			canIncrease = false;
		}

		return canIncrease;
	}
}
