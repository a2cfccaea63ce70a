/*
 * Holds three textures, pixel, logo and corner, which loadAssets fills by name through the
 * loadTexture it inherits from AssetLoader.
 */
package unnamed;

import com.badlogic.gdx.graphics.Texture;

final class SplashAssets extends AssetLoader {
    Texture pixel;
    Texture logo;
    Texture corner;

    /**
     * Fields stay null until this runs.
     */
    @Override
    final void loadAssets() {
        pixel = loadTexture("pixel");
        logo = loadTexture("logo");
        corner = loadTexture("corner");
    }
}
