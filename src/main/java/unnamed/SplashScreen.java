package unnamed;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;

/**
 * Intro between loading and displaying title screen.
 */
final class SplashScreen extends ScreenBase {

    // Colors.
    private static final Color orangeColor = ColorFactory.rgb(255, 160, 57);
    private static final Color purpleColor = ColorFactory.rgb(191, 157, 189);

    // Timers.
    private float introTimer;
    /**
     * introTimer starts at 0, so the intro phase is skipped. The 2 s wait is 50 steps.
     */
    private float waitTimer;
    private float outroTimer;

    // User interface.
    private final LayoutActor topOverlay;
    private final LayoutActor fadeOverlay;
    private final LayoutActor logo;
    private final CornerDecor cornerDecor;

    /** The current instance of this class. There will be generally just one. */
    static SplashScreen instance;

    // Key that restarts the splash screen.
    private final KeyState restartKey = new KeyState(Input.Keys.F5);

    SplashScreen() {
        super(new SplashAssets());
        // This screen paints its own background with topOverlay in draw().
        clearScreen = false;

        // Full screen overlays.
        topOverlay = new LayoutActor(((SplashAssets) assets).pixel, getViewportWidth(), getViewportHeight(), orangeColor);
        fadeOverlay = new LayoutActor(((SplashAssets) assets).pixel, getViewportWidth(), getViewportHeight(), orangeColor);

        // Set overlays to cover screen.
        topOverlay.setPosition(-offsetX, -offsetY);
        // Offset by the viewport origin so the overlays cover the whole screen, margins included.
        fadeOverlay.setPosition(-offsetX, -offsetY);

        // Hide fade overlay visually.
        fadeOverlay.setAlpha(0);

        // Add logo.
        logo = new LayoutActor(((SplashAssets) assets).logo, 360);
        // The logo is 360 wide and aligned to (300, 512).
        logo.alignTo(300, 512, 1, 1);

        // Add corner.
        cornerDecor = new CornerDecor(this, ((SplashAssets) assets).corner);

        // Display time of logo before exiting splash screen.
        waitTimer = 2.0f;

        // Save instance.
        instance = this;
    }

    @Override final void draw() {
        // Clear screen with background color.
        batch.disableBlending();
        topOverlay.draw(batch);
        batch.enableBlending();

        // Draw logo.
        logo.draw(batch);

        // When fade overlay appears, draw cover the logo.
        if (fadeOverlay.getAlpha() > 0) {
            fadeOverlay.draw(batch);
        }

        // Draw corner.
        cornerDecor.draw(batch);
    }

    @Override final void update() {
        // Restart splash screen when the key is released.
        if (restartKey.poll().isJustReleased()) {
            // Make new instance of this class.
            new SplashScreen();

            // Show the new splash screen.
            ColoredPathGame.current.setScreen(instance);
        } else if (introTimer > 0) {
            // Display logo.
            introTimer -= 0.04f;
        } else if (waitTimer > 0) {
            // Display logo.
            waitTimer -= 0.04f;
        } else if (outroTimer > 0) {
            // Fade out.
            outroTimer -= 0.04f;
            // Uses the MainScene created during the loading phase below.
            if (outroTimer <= 0) {
                // Move to title screen.
                ColoredPathGame.current.setScreen(MainScene.instance);
            }
        } else {
            // Create menu assets.
            if (MenuAssets.instance == null) {
                // One object is created per step, spreading loading over several frames. The fade
                // starts only once all three exist.
                new MenuAssets();
            } else if (MainScene.instance == null) {
                // Create main scene.
                new MainScene();
            } else if (GameScreen.instance == null) {
                // Create game screen.
                new GameScreen();
            } else {
                // Fade to main screen.
                outroTimer = 0.5f;
                // Scale is reset to 0 so the tween grows the overlay from nothing.
                fadeOverlay.setColor(purpleColor);
                fadeOverlay.setAlpha(0f);
                // Uses the same 0.5 s as outroTimer, so the screen switch lands as the fade ends.
                tweens.add(Tween.to(fadeOverlay, 8, outroTimer).target(1.0f).ease(Quad.INOUT));
            }
        }
    }
}
