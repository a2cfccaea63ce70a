/*
 * Options screen that switches between the colour-blind and standard tile sets, resets saved
 * progress and returns to the main scene. The constructor builds every actor from its own
 * OptionsAssets and the shared MenuAssets.instance, lays them out in fixed coordinates and syncs
 * the toggle with the current setting. update polls keys and touches once per frame. Each action
 * plays the click sound and then switches screen, resets the trackers, or flips the setting and
 * reloads tile images. draw paints in a fixed back-to-front order.
 */
package unnamed;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;

final class OptionsScreen extends ScreenBase {
	static OptionsScreen instance;
	private final KeyState restartKey = new KeyState(Input.Keys.F5);
	private final KeyState backKey = new KeyState(Input.Keys.BACK);
	private final KeyState deleteKey = new KeyState(Input.Keys.DEL);	
	private final LayoutActor background;
	private final LayoutActor applyButton;
	private final LayoutActor colorBlindTile;
	private final LayoutActor standardTile;
	private final LayoutActor previewTile;
	private final TextBlock toggleLabel;
	private final TextBlock resetLabel;
	private final TextButton resetButton;
	private final CornerDecor cornerFrame;

	OptionsScreen() {
		// The casts to OptionsAssets below depend on the base class keeping this object in assets.
		super(new OptionsAssets());
		this.clearScreen = false;
		this.background = new LayoutActor(MenuAssets.instance.background,
				this.getViewportWidth(),
				this.getViewportHeight());
		this.applyButton = new LayoutActor(
				((OptionsAssets) this.assets).applyTile, 115.0F);
		this.colorBlindTile = new LayoutActor(
				((OptionsAssets) this.assets).pixelTile, 48.0F);
		this.standardTile = new LayoutActor(
				((OptionsAssets) this.assets).pixelTile, 48.0F);
		this.previewTile = new LayoutActor(
				((OptionsAssets) this.assets).pixelTile);
		this.toggleLabel = new TextBlock(MenuAssets.instance.titleFont,
				Color.WHITE);
		this.resetLabel = new TextBlock(MenuAssets.instance.titleFont,
				"Reset progress", 70.0F);
		this.resetButton = new TextButton("Reset");
		// Shifted by the offsets so the viewport-sized background covers the whole viewport.
		this.background.setPosition(-this.offsetX, -this.offsetY);
		// Puts the 115-wide apply button's right edge 32 inside the right side and uses vertical
		// mode 2 with 1024 - 32. For example, with offsetX 0 the left edge lands at 568 - 115 =
		// 453.
		this.applyButton.alignTo(600.0F + this.offsetX - 32.0F, 1024.0F
				+ this.offsetY - 32.0F, 8, 2);
		// The two 48-wide toggles sit either side of x = 300 with a 32 gap. The first puts its
		// right edge at 284, the second uses mode 16 to put its left edge at 316, and both are
		// centred on y 760.
		this.colorBlindTile.alignTo(284.0F, 760.0F, 8, 1);
		this.standardTile.alignTo(316.0F, 760.0F, 16, 1);
		this.resetLabel.setPosition(300.0F, 235.0F, 1, 1);
		TextButton button = this.resetButton;
		// The frame is centred vertically at 340, then the label is centred on the frame.
		button.frame.setCenterY(340.0F);
		button.label.setPosition(button.frame.getCenterX(), button.frame.getCenterY(), 1, 1);
		this.cornerFrame = new CornerDecor(this,
				MenuAssets.instance.cornerTile);
		// Set only at the end of construction. The F5 path switches to whatever screen was built
		// last through this field.
		instance = this;
		this.refreshToggle();
	}

	private void refreshToggle() {
		// The on and off textures swap between the two toggles, and the preview shows the matching
		// tile sheet.
		if (ColorBlindSettings.INSTANCE.isColorBlindEnabled()) {
			this.previewTile
					.setTexture(((OptionsAssets) this.assets).colorBlindTiles);
			this.toggleLabel.setText("Use color blind set");
			this.colorBlindTile
					.setTexture(((OptionsAssets) this.assets).offTile);
			this.standardTile
					.setTexture(((OptionsAssets) this.assets).onTile);
		} else {
			this.previewTile
					.setTexture(((OptionsAssets) this.assets).standardTiles);
			this.toggleLabel.setText("Use standard set");
			this.colorBlindTile
					.setTexture(((OptionsAssets) this.assets).onTile);
			this.standardTile
					.setTexture(((OptionsAssets) this.assets).offTile);
		}

		// setTexture does not resize, so the width is reset after every swap. It must come before
		// alignTo, which centres using the new size at (300, 650).
		this.previewTile.setWidth(330.0F);
		this.previewTile.alignTo(300.0F, 650.0F, 1, 1);
		this.toggleLabel.setPosition(300.0F, 540.0F, 1, 1);
	}

	@Override
	final void draw() {
		// the background is drawn without blending
		this.batch.disableBlending();
		// The background is drawn first and the corner frame last, so later items paint over
		// earlier ones.
		this.background.draw(this.batch);
		this.batch.enableBlending();
		this.resetLabel.draw(this.batch);
		TextButton button = this.resetButton;
		button.frame.draw(this.batch);
		button.label.draw(this.batch);
		this.applyButton.draw(this.batch);
		this.colorBlindTile.draw(this.batch);
		this.standardTile.draw(this.batch);
		this.previewTile.draw(this.batch);
		this.toggleLabel.draw(this.batch);
		this.cornerFrame.draw(this.batch);
	}

	@Override
	final void update() {
		// F5 builds a fresh screen, whose constructor replaces instance, and switches to it. The
		// else skips all other input for that frame.
		if (this.restartKey.poll().isJustReleased()) {
			new OptionsScreen();
			ColoredPathGame.current.switchScreen(instance);
		} else {
			if (this.backKey.poll().isJustReleased()
					|| this.deleteKey.poll().isJustReleased()) {
				SoundEffects.playFull(((OptionsAssets) this.assets).clickSound);
				// Builds the main scene only when none exists, so repeated returns reuse one
				// scene.
				if (MainScene.instance == null) {
					new MainScene();
				}

				ColoredPathGame.current.switchScreen(MainScene.instance);
			}

			if (TouchInput.pointer.isReleasedOver(this.resetButton.frame)) {
				SoundEffects.playFull(((OptionsAssets) this.assets).clickSound);
				// Clears both progress stores, then sets the confirmation text. It calls
				// setPosition again with the same arguments as the constructor so the new text is
				// placed the same way.
				CompletionTracker.instance.reset();
				LevelProgress.INSTANCE.reset();
				this.resetLabel.setText("Game reseted");
				this.resetLabel.setPosition(300.0F, 235.0F, 1, 1);
			}

			// Called every frame, before the release test on the same button.
			ButtonScaler.shrinkOnPress(this.applyButton);
			if (TouchInput.pointer.isReleasedOn(this.applyButton, 0.0F, 0.0F)) {
				SoundEffects.playFull(((OptionsAssets) this.assets).clickSound);
				if (MainScene.instance == null) {
					new MainScene();
				}

				ColoredPathGame.current.switchScreen(MainScene.instance);
			}

			// The preview passes 0 for both extra arguments, while the 48-wide toggles pass 32.
			if (TouchInput.pointer.isReleasedOn(this.previewTile, 0.0F, 0.0F)
					|| TouchInput.pointer.isReleasedOn(this.colorBlindTile, 32.0F,
							32.0F)
					|| TouchInput.pointer.isReleasedOn(this.standardTile, 32.0F,
							32.0F)) {
				SoundEffects.playFull(((OptionsAssets) this.assets).clickSound);
				// Flips the stored setting. Game tile sprites are reloaded only if the game assets
				// have already been created, then this screen's toggle and preview are refreshed.
				ColorBlindSettings.INSTANCE
						.setColorBlindEnabled(!ColorBlindSettings.INSTANCE
								.isColorBlindEnabled());
				if (GameScreen.gameAssets != null) {
					GameScreen.gameAssets.loadTileSprites();
				}

				this.refreshToggle();
			}

		}
	}
}
