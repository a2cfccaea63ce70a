/*
 * Holds the options screen's click sound and its toggle, apply and preview textures. Every field
 * stays null until loadAssets runs.
 */
package unnamed;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;

final class OptionsAssets extends AssetLoader {
	Texture pixelTile;
	Texture onTile;
	Texture offTile;
	Texture applyTile;
	Texture colorBlindTiles;
	Texture standardTiles;
	Sound clickSound;

	@Override
	final void loadAssets() {
		this.clickSound = this.loadSound("click");
		this.pixelTile = this.loadTexture("pixel");
		this.onTile = this.loadTexture("on");
		this.offTile = this.loadTexture("off");
		this.applyTile = this.loadTexture("apply");
		this.colorBlindTiles = this.loadTexture("color-blind-tiles");
		this.standardTiles = this.loadTexture("standard-tiles");
	}
}
