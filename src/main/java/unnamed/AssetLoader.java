/*
 * Base class for per-screen asset sets. A subclass fills its fields in loadAssets by calling
 * loadSound, loadTexture, loadFont and loadButton. Each of these builds paths from fixed folders
 * and records the loaded object in the matching list. The lists stay with the loader instance.
 * imageDir is static, so changing it affects every loader's later image loads.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;

import java.util.ArrayList;

abstract class AssetLoader {
	/**
	 * Prefix for every texture path, used by withImagePath.
	 */
	static String imageDir = "gfx/hd/";
	protected final ArrayList resources = new ArrayList();
	protected final ArrayList sounds = new ArrayList();
	protected final ArrayList buffers = new ArrayList();
	protected final ArrayList textures = new ArrayList();
	protected final ArrayList fonts = new ArrayList();
	
	private static String withImagePath(String name) {
		return imageDir + name;
	}
	
	/**
	 * Reads sfx/<name>.wav as an internal file and records the Sound in sounds.
	 */
	final Sound loadSound(String name) {
		String path = "sfx/" + name + ".wav";			
		Sound sound = Gdx.audio.newSound(Gdx.files.internal(path));
		this.sounds.add(sound);
		return sound;
	}

	abstract void loadAssets();

	final NinePatch loadButton(String name) {
		// 122 is the reference size both split formulas scale against.
		int textureHeight = 122;
		Texture texture = this.loadTexture(name);
		// Integer math: a 244x122 texture gives ratio 122*122/244 = 61, so splitX
		// = 244*60/122 = 120 and splitY = 122*57/61 = 114.
		int ratio = texture.getHeight() * textureHeight / texture.getWidth();
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// border sizes of the stretchable frame, scaled to the texture size
		int splitX1 = texture.getWidth() * 60 / textureHeight;
		int splitY1 = texture.getHeight() * 57 / ratio;
		// The left and right borders use the same formula, and so do the top and bottom ones,
		// which makes the frame symmetric.
		int splitX2 = texture.getWidth() * 60 / textureHeight;
		int splitY2 = texture.getHeight() * 57 / ratio;
		// libGDX takes the borders in the order left, right, top, bottom.
		return new NinePatch(texture, splitX1, splitX2, splitY1,
				splitY2);
	}

	final Texture loadTexture(String name) {
		Texture texture;
		
		// Tries name.png first and falls back to name.jpg only when the PNG is absent from the
		// internal files.
		String path = withImagePath(name + ".png");
		FileHandle file = Gdx.files.internal(path);		
		if(!file.exists()) {
			path = withImagePath(name + ".jpg");
			file = Gdx.files.internal(path);
		}
		texture = new Texture(file);		
		
		// Linear filtering smooths textures when they are drawn scaled, for example by the pulse
		// and bounce animations.
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.textures.add(texture);
		return texture;
	}

	/**
	 * Loads fnt/<name>.fnt with its first page image, fnt/<name>_0.png.
	 */
	final BitmapFont loadFont(String name) {
		String fontPath = "fnt/" + name + ".fnt";
		String imagePath = "fnt/" + name + "_0.png";
		// The true argument flips the font for y-down drawing, which matches the vertically
		// flipped regions that LayoutActor uses.
		BitmapFont font = new BitmapFont(Gdx.files.internal(fontPath),
				Gdx.files.internal(imagePath), true);
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.fonts.add(font);
		return font;
	}

}
