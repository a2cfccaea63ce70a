/*
 * Loads the game screen's font, sounds and textures by name through the AssetLoader helpers into
 * package fields, which GameScreen reads through its static gameAssets. loadAssets fills every
 * field and ends with loadTileSprites. That call chooses the four tile textures, either the
 * color-blind set or the colored set, from ColorBlindSettings as it stands at that moment.
 */
package unnamed;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

final class GameAssets
        extends AssetLoader {
    BitmapFont titleFont;
    Sound succeededSound;
    Sound putSound;
    Sound revertSound;
    Sound retrySound;
    Texture pixelTexture;
    Texture retryIcon;
    Texture grayTile;
    Texture tileTypeA;
    Texture tileTypeB;
    Texture tileTypeC;
    Texture tileTypeD;
    Texture cursorIcon;
    Texture navigateIcon;
    Texture completedIcon;
    Texture unknownIcon;
    Texture handIcon;
    Sound clickSound;

    @Override
    final void loadAssets() {
        this.titleFont = this.loadFont("20th");
        this.succeededSound = this.loadSound("succeeded");
        this.putSound = this.loadSound("put");
        this.revertSound = this.loadSound("revert");
        this.retrySound = this.loadSound("retry");
        this.pixelTexture = this.loadTexture("pixel");
        this.retryIcon = this.loadTexture("retry");
        this.grayTile = this.loadTexture("gray");
        this.cursorIcon = this.loadTexture("cursor");
        this.navigateIcon = this.loadTexture("navigate");
        this.completedIcon = this.loadTexture("completed");
        this.unknownIcon = this.loadTexture("unknown");
        this.handIcon = this.loadTexture("hand");
        this.clickSound = this.loadSound("click");
        this.loadTileSprites();
    }

    /**
     * Can run again on its own to swap only the four tile textures. The flag is read when this
     * runs, so ColorBlindSettings.loadSettings must come first for a saved choice to apply.
     */
    final void loadTileSprites() {
        if (ColorBlindSettings.INSTANCE.isColorBlindEnabled()) {
            this.tileTypeA = this.loadTexture("cb-tile-a");
            this.tileTypeB = this.loadTexture("cb-tile-b");
            this.tileTypeC = this.loadTexture("cb-tile-c");
            this.tileTypeD = this.loadTexture("cb-tile-d");
        } else {
            this.tileTypeA = this.loadTexture("blue");
            this.tileTypeB = this.loadTexture("green");
            this.tileTypeC = this.loadTexture("yellow");
            this.tileTypeD = this.loadTexture("orange");
        }
    }
}
