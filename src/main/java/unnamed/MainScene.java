/*
 * Builds and runs the title menu. The constructor lays out a background, a title, a play button
 * and four bottom buttons, starts their tweens and publishes itself in the static instance. show()
 * fades out a tinted full-screen overlay and refreshes the giftizSprite texture, and draw() paints
 * everything back to front. update() polls keys and pointer releases each frame to rebuild this
 * scene, quit, switch to the options or game screen, or open an external link.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;

final class MainScene extends ScreenBase {
	/**
	 * Set to the most recently constructed scene; update() relies on this to reach the fresh
	 * instance after F5.
	 */
	static MainScene instance;
	private final static Color pixelTint = ColorFactory.rgb(191, 157, 189);

	/**
	 * True when the badge style matches none of the three handled cases; draw() then skips
	 * giftizSprite.
	 */
	private boolean giftizHidden;

	/**
	 * Each key is polled in update(), and its action fires on release rather than on press.
	 */
	private final KeyState restartTrigger = new KeyState(Input.Keys.F5);
	private final KeyState exitTrigger = new KeyState(Input.Keys.BACK);
	private final KeyState quitTrigger = new KeyState(Input.Keys.DEL);
	private final KeyState testTrigger = new KeyState(Input.Keys.A);

	private final LayoutActor background;
	private final LayoutActor fadeOverlay;

	private final LayoutActor titleSprite;
	private final LayoutActor playSprite;
	private final LayoutActor giftizSprite;
	private final LayoutActor facebookSprite;
	private final LayoutActor twitterSprite;
	private final LayoutActor settingsSprite;
	private final CornerDecor cornerDecor;

	MainScene() {
		super(new MainSceneAssets());

		this.clearScreen = false;

		this.background = new LayoutActor(MenuAssets.instance.background, this.getViewportWidth(), this.getViewportHeight());
		// Both full-viewport layers get the same negated offsets, so the overlay covers exactly
		// the area of the background.
		this.background.setPosition(-this.offsetX, -this.offsetY);

		// The colour passed here is replaced on the next lines by pixelTint and full alpha.
		this.fadeOverlay = new LayoutActor(((MainSceneAssets) this.assets).pixelTexture, this.getViewportWidth(), this.getViewportHeight(), ColorFactory.rgb(113, 193, 233));
		this.fadeOverlay.setPosition(-this.offsetX, -this.offsetY);
		this.fadeOverlay.setColor(MainScene.pixelTint);
		// The overlay starts fully shown; show() animates it down, and draw() skips it once its
		// alpha is 0.
		this.fadeOverlay.setAlpha(1.0F);

		this.titleSprite = new LayoutActor(((MainSceneAssets) this.assets).titleTexture, 560.0F);
		this.playSprite = new LayoutActor(((MainSceneAssets) this.assets).playTexture, 190.0F);

		this.giftizSprite = new LayoutActor(((MainSceneAssets) this.assets).giftizTexture, 95.0F);
		this.facebookSprite = new LayoutActor(((MainSceneAssets) this.assets).facebookTexture, 115.0F);
		this.twitterSprite = new LayoutActor(((MainSceneAssets) this.assets).twitterTexture, 115.0F);
		this.settingsSprite = new LayoutActor(((MainSceneAssets) this.assets).settingsTexture, 115.0F);

		this.cornerDecor = new CornerDecor(this, MenuAssets.instance.cornerTile);

		this.titleSprite.alignTo(317.0F, 325.0F, 1, 1);
		this.playSprite.alignTo(300.0F, 700.0F, 1, 1);

		// The bottom buttons sit 140 units apart (90, 230, 370, 510) on one baseline, offsetY +
		// 1024 - 32, so they move with the vertical offset.
		this.giftizSprite.alignTo(90.0F, this.offsetY + 1024.0f - 32.0f, 1, 2);
		this.facebookSprite.alignTo(230.0F, this.offsetY + 1024.0f - 32.0f, 1, 2);
		this.twitterSprite.alignTo(370.0F, this.offsetY + 1024.0f - 32.0f, 1, 2);
		this.settingsSprite.alignTo(510.0F, this.offsetY + 1024.0f - 32.0f, 1, 2);

		this.giftizSprite.setAlpha(0.75f);

		Animations.scaleIn(this.titleSprite, this.tweens, 4.0F);
		Animations.pulse(this.playSprite, this.tweens, 0.03F);
		Animations.scaleIn(this.playSprite, this.tweens, 1.0F);

		// Assigned last, so instance only ever names a scene whose fields are all set.
		MainScene.instance = this;
	}

	@Override
	public final void show() {
		super.show();

		// Animates only while the overlay still shows, so a later show() does not restart it.
		if (this.fadeOverlay.getAlpha() > 0.0F)
			this.tweens.add(Tween.to(this.fadeOverlay, 8, 0.5F).target(0.0F).ease(Quad.INOUT));

		// Re-read on every show, so coming back from another screen picks up a changed badge
		// style.
		this.updateGiftizFrame();
	}

	@Override
	final void draw() {
		// The background is drawn opaque with blending off, and blending is turned back on for the
		// sprites, which need alpha.
		this.batch.disableBlending();

		this.background.draw(this.batch);

		this.batch.enableBlending();

		this.titleSprite.draw(this.batch);
		this.playSprite.draw(this.batch);
		if (!this.giftizHidden) this.giftizSprite.draw(this.batch);
		this.facebookSprite.draw(this.batch);
		this.twitterSprite.draw(this.batch);
		this.settingsSprite.draw(this.batch);

		// Drawn after the buttons so it covers them until its alpha reaches 0; the corner decor stays
		// on top.
		if (this.fadeOverlay.getAlpha() > 0.0F) this.fadeOverlay.draw(this.batch);

		this.cornerDecor.draw(this.batch);
	}

	@Override
	final void update() {
		// F5 takes priority: when it fires, no other key or touch is checked this frame.
		if (this.restartTrigger.poll().isJustReleased()) {
			// Rebuild the main scene and show the fresh instance
			new MainScene();

			ColoredPathGame.current.switchScreen(MainScene.instance);
		} else {
			if (this.testTrigger.poll().isJustReleased()) ServerRequester.fetch("test.php?tag=test");

			// Because of ||, when the back key fires the delete key is not polled this frame.
			if (this.exitTrigger.poll().isJustReleased() || this.quitTrigger.poll().isJustReleased()) {
				// The current screen is cleared before the app is asked to exit.
				ColoredPathGame.current.switchScreen(null);

				Gdx.app.exit();
			}

			this.background.setColor(Color.WHITE);

			// Play is not scaled here; its scale comes only from its tweens.
			ButtonScaler.shrinkOnPress(this.giftizSprite);
			ButtonScaler.shrinkOnPress(this.facebookSprite);
			ButtonScaler.shrinkOnPress(this.twitterSprite);
			ButtonScaler.shrinkOnPress(this.settingsSprite);

			// The else-if chain handles at most one release per frame, checking settings first and
			// play last.
			if (TouchInput.pointer.isReleasedOn(this.settingsSprite, 0.0F, 0.0F)) {
				SoundEffects.playFull(((MainSceneAssets) this.assets).clickSound);
				// The options and game screens are built on first use and reused afterwards.
				if (OptionsScreen.instance == null) new OptionsScreen();
				ColoredPathGame.current.switchScreen(OptionsScreen.instance);
			} else if (TouchInput.pointer.isReleasedOn(this.giftizSprite, 0.0F, 0.0F)) {
				SoundEffects.playFull(((MainSceneAssets) this.assets).clickSound);
				ColoredPathGame.current.openGiftiz();
			} else if (TouchInput.pointer.isReleasedOn(this.facebookSprite, 0.0F, 0.0F)) {
				SoundEffects.playFull(((MainSceneAssets) this.assets).clickSound);
				ColoredPathGame.current.openFacebook();
			} else if (TouchInput.pointer.isReleasedOn(this.twitterSprite, 0.0F, 0.0F)) {
				SoundEffects.playFull(((MainSceneAssets) this.assets).clickSound);
				ColoredPathGame.current.openTwitter();
			} else if (TouchInput.pointer.isReleasedOn(this.playSprite, 0.0F, 0.0F)) {
				SoundEffects.playFull(((MainSceneAssets) this.assets).clickSound);
				if (GameScreen.instance == null) new GameScreen();
				// The level is reloaded on every entry, even when the game screen already exists.
				GameScreen.instance.reloadLevel();
				ColoredPathGame.current.switchScreen(GameScreen.instance);
			}
		}
	}

	/**
	 * Maps the badge style to one of three textures; any other style hides the button instead.
	 */
	final void updateGiftizFrame() {
		this.giftizHidden = false;
		switch (ColoredPathGame.current.getBadgeStyle()) {
			case Naked: this.giftizSprite.setTexture(((MainSceneAssets) this.assets).giftizTexture); break;
			case Badge: this.giftizSprite.setTexture(((MainSceneAssets) this.assets).giftizBadgeTexture); break;
			case Warning: this.giftizSprite.setTexture(((MainSceneAssets) this.assets).giftizWarningTexture); break;
			default: this.giftizHidden = true; break;
		}
	}
}
