/*
 * Loads the shared menu assets: the background, the corner tile, the title font and the button
 * nine-patch. It publishes itself through the static instance before loading, so it must be
 * constructed before anything that reads MenuAssets.instance.
 */
package unnamed;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;

final class MenuAssets extends AssetLoader {
	static MenuAssets instance;
	Texture background;
	Texture cornerTile;
	BitmapFont titleFont;
	NinePatch buttonFrame;

	MenuAssets() {
		instance = this;
		this.loadAssets();
	}

	@Override
	final void loadAssets() {
		this.background = this.loadTexture("background");
		this.cornerTile = this.loadTexture("corner");
		this.titleFont = this.loadFont("20th");
		this.buttonFrame = this.loadButton("button");
	}
}
