/*
 * Assets for the win screen. loadAssets fills the cup and shine textures, the font and the button
 * nine-patch, and it must run before these fields are read; ScreenBase's constructor calls it
 * first.
 */
package unnamed;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;

final class WinAssets extends AssetLoader
{
	Texture cupTexture;
	Texture shineTexture;
	BitmapFont font;
	NinePatch buttonImage;

	@Override
	final void loadAssets()
	{
		this.cupTexture = loadTexture("cup");
		this.shineTexture = loadTexture("shine");
		this.font = loadFont("20th");
		this.buttonImage = loadButton("button");
	}
}
