/*
 * Names the main menu's textures and click sound, and loads each by asset name through
 * AssetLoader's loadTexture and loadSound.
 */
package unnamed;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;

/**
 * Fields stay null until loadAssets runs, and MainScene's constructor reads them right after
 * super().
 */
final class MainSceneAssets extends AssetLoader {
	Texture pixelTexture;
	Texture titleTexture;
	Texture playTexture;
	Texture settingsTexture;
	Texture giftizTexture;
	Texture giftizBadgeTexture;
	Texture giftizWarningTexture;
	Texture twitterTexture;
	Texture facebookTexture;

	Sound clickSound;

	@Override
	final void loadAssets() {
		// Each field depends only on its own asset name, so the order of these loads doesn't
		// matter.
		this.pixelTexture = this.loadTexture("pixel");
		this.titleTexture = this.loadTexture("title");
		this.playTexture = this.loadTexture("play");
		this.settingsTexture = this.loadTexture("settings");
		this.giftizTexture = this.loadTexture("giftiz");
		this.twitterTexture = this.loadTexture("twitter");
		this.facebookTexture = this.loadTexture("facebook");
		this.giftizBadgeTexture = this.loadTexture("giftiz-badge");
		this.giftizWarningTexture = this.loadTexture("giftiz-warning");

		this.clickSound = this.loadSound("click");
	}
}
