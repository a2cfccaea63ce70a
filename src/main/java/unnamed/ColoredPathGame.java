package unnamed;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Abstract base for the title. This class is filled by the android code.
 */
public abstract class ColoredPathGame extends Game implements ApplicationListener {

    // Single reference to the game.
    static ColoredPathGame current;

    /**
     * The most recently constructed game becomes the shared reference used by the other classes.
     */
    public ColoredPathGame() {
        SoundEffects.volume = 1.0f;

        current = this;
    }

    // Sets the current screen.
    @Override public final void setScreen(Screen screen) {
        getScreen();
        super.setScreen(screen);
    }

    // Initializes assets, services and the first screen.
    @Override public final void create() {
        // Set SD gfx if resolution is low.
        int screenSize = Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // The longest screen side decides the asset set. For example, 1024x600 uses SD graphics
        // and 1280x720 does not.
        if (screenSize <= 1024) {
            AssetLoader.imageDir = "gfx/sd/";
        }

        // Set and start server.
        ServerRequester.serverUri = "http://www.server.example/thecoloredpath";
        // Configured and started before loadPrefs(), which can queue an account request on the
        // first run.
        ServerRequester.start();

        // Load user and option data.
        PlayerStats.instance.loadPrefs();
        ColorBlindSettings.INSTANCE.loadSettings();

        // Set tween accessors.
        Tween.setCombinedAttributesLimit(3);
        Tween.registerAccessor(ViewTransform.class, new ViewTransformAccessor());
        Tween.registerAccessor(TextBlock.class, new TextAccessor());
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        Tween.registerAccessor(AnchoredActor.class, new AnchoredActorAccessor());

        // Initial screen.
        new SplashScreen();
        // The SplashScreen constructor stores itself in SplashScreen.instance, which is then
        // shown.
        setScreen(SplashScreen.instance);
    }

    // Save and submit stats.
    @Override public final void pause() {
        PlayerStats.instance.saveAndSubmit();
    }

    @Override public final void resume() {
    }

    @Override public final void dispose() {
        // Stop server requests.
        ServerRequester.stop();

        // Drop cached screens.
        MenuAssets.instance = null;
        // Cleared so the splash screen, which checks for null, rebuilds them on the next start.
        GameScreen.instance = null;
        MainScene.instance = null;
        OptionsScreen.instance = null;
        WinScreen.instance = null;
        super.dispose();
    }

    // Android methods.
    abstract void switchScreen(Screen screen);
    abstract boolean isPromptShown();
    abstract void showPrompt();
    abstract void reportPlayTime(int seconds);
    abstract void returnToMenu();
    abstract boolean isGiftizInstalled();
    abstract void showAd();
    abstract boolean isAdReady();
    abstract void hideAd();
    abstract BadgeStyle getBadgeStyle();
    abstract void openFacebook();
    abstract void openTwitter();
    abstract void openGiftiz();
    abstract String getDeviceModel();
    abstract String getOsVersion();
    abstract String getLocale();
    abstract String getCountry();
    abstract String getAppVersion();
}
