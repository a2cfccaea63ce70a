/*
 * Drives the menu through GameHost: splash timing, the reward, social and settings buttons, Play,
 * and the BACK key (Android key code 4). tapOn reads a named actor from a screen by reflection and
 * taps its centre, so the tests follow the layout rather than fixed coordinates. startToMenu hands
 * the solved level numbers to PlayTest.startSolved and expects the menu to be showing. Screens are
 * compared by identity with each screen's static instance.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.badlogic.gdx.graphics.Texture;
import host.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;

/** The start, the menu's buttons, BACK from the game. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private GameHost g;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        g.finish();
    }

    /** Taps the centre of a screen's sprite. */
    static void tapOn(GameHost g, Object screen, String sprite) {
        LayoutActor a = (LayoutActor) ReflectionHelpers.getField(screen, sprite);
        // The tap goes to the horizontal centre from getCenterX and the vertical midpoint of the
        // actor's box.
        g.tap(a.getCenterX(), a.getY() + a.getHeight() / 2);
    }

    private void startToMenu(int... solvedLevels) {
        g = PlayTest.startSolved(solvedLevels);
        assertSame(MainScene.instance, g.screen());
    }

    private Texture rewardLook() {
        return ((LayoutActor) ReflectionHelpers.getField(MainScene.instance, "giftizSprite")).getTexture();
    }

    private MainSceneAssets menuAssets() {
        return (MainSceneAssets) MainScene.instance.assets;
    }

    @Test
    public void startShowsTheSplashThenTheMenu() {
        g = GameHost.start();
        g.frames(2);
        assertSame(SplashScreen.instance, g.screen());
        // At 1.5 s the splash is still up, and by 4 s in all the menu has replaced it.
        g.seconds(1.5f);
        assertSame(SplashScreen.instance, g.screen());
        g.seconds(2.5f);
        assertSame(MainScene.instance, g.screen());
        // A fresh install has never clicked the reward logo: it wears the badge.
        assertSame(menuAssets().giftizBadgeTexture, rewardLook());
        assertFalse((Boolean) ReflectionHelpers.getField(MainScene.instance, "giftizHidden"));
    }

    @Test
    public void rewardButtonOpensGiftizAndTheMenuFollowsTheRewardState() {
        startToMenu();
        tapOn(g, MainScene.instance, "giftizSprite");
        Intent started = shadowOf(g.activity).getNextStartedActivity();
        assertEquals("com.purplebrain.giftiz.sdk.GiftizWebViewActivity", started.getComponent().getClassName());
        // Tapping the reward button must also record the clicked flag in the SDK's state
        // preferences.
        assertTrue(g.activity.getSharedPreferences("GIFTIZ_SDK_STATE", 0).getBoolean("hasClickedGiftizLogoOnce", false));

        // The menu re-reads the look on each show: clicked once → naked, a finished mission → warning.
        g.tap(300, 700);
        // Play then BACK returns to the menu, whose fresh show switches the button to the plain
        // texture.
        g.seconds(1);
        g.press(4);
        assertSame(MainScene.instance, g.screen());
        assertSame(menuAssets().giftizTexture, rewardLook());
        // Marking the mission complete in the offline preferences and passing through the options
        // screen forces another show, which picks the warning texture.
        g.activity.getSharedPreferences("GIFTIZ_SDK_OFFLINE", 0).edit().putBoolean("missionComplete", true).commit();
        tapOn(g, MainScene.instance, "settingsSprite");
        g.press(4);
        assertSame(MainScene.instance, g.screen());
        assertSame(menuAssets().giftizWarningTexture, rewardLook());
    }

    @Test
    public void facebookAndTwitterOpenTheirPages() {
        startToMenu();
        tapOn(g, MainScene.instance, "facebookSprite");
        Intent page = shadowOf(g.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Each social button fires ACTION_VIEW with the URL from string resources and leaves the
        // menu as the current screen.
        assertEquals(g.activity.getString(com.aldaro.thecoloredpath.R.string.facebook_url), page.getDataString());
        tapOn(g, MainScene.instance, "twitterSprite");
        page = shadowOf(g.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(g.activity.getString(com.aldaro.thecoloredpath.R.string.twitter_url), page.getDataString());
        assertSame(MainScene.instance, g.screen());
    }

    @Test
    public void settingsOpensTheOptions() {
        startToMenu();
        tapOn(g, MainScene.instance, "settingsSprite");
        assertNotNull(OptionsScreen.instance);
        assertSame(OptionsScreen.instance, g.screen());
    }

    @Test
    public void backOnTheMenuQuits() {
        startToMenu();
        // BACK on the menu leaves no current screen and finishes the activity.
        g.press(4);
        assertNull(g.screen());
        assertTrue(g.activity.isFinishing());
    }

    @Test
    public void playOpensTheFirstUnsolvedLevelAndBackReturnsToTheMenu() {
        // level-01, level-02 and level-04 solved in an earlier run: the first gap is index 2.
        startToMenu(1, 2, 4);
        // The title and Play stay where they are laid out, also after the intro's delayed tween.
        g.seconds(12);
        // Twelve seconds outlasts the intro's delayed tween. The title's vertical centre must
        // still sit at 325, within half a pixel.
        LayoutActor title = (LayoutActor) ReflectionHelpers.getField(MainScene.instance, "titleSprite");
        assertEquals(325, title.getY() + title.getHeight() / 2, 0.5f);
        g.tap(300, 700);
        g.seconds(1);
        assertSame(GameScreen.instance, g.screen());
        assertEquals(2, LevelProgress.INSTANCE.getCurrentLevel());
        // Levels 1, 2 and 4 are indices 0, 1 and 3, so three are solved.
        assertEquals(3, LevelProgress.INSTANCE.getSolvedCount());
        g.press(4);
        assertSame(MainScene.instance, g.screen());
    }

    @Test
    public void everyLevelSolvedStartsOnTheLastOne() {
        // With all 24 levels solved there is no gap, and Play falls back to the last index, 23.
        int[] all = new int[24];
        for (int i = 0; i < 24; i++) all[i] = i + 1;
        startToMenu(all);
        g.tap(300, 700);
        g.seconds(1);
        assertEquals(23, LevelProgress.INSTANCE.getCurrentLevel());
        assertEquals(24, LevelProgress.INSTANCE.getSolvedCount());
    }
}
