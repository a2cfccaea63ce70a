/*
 * Boots a fresh host against the local stub server, writes two level names into the game's
 * preference file as already completed, and follows the start sequence. The splash gives way to
 * the menu, a tap on Play opens the game screen, and the test checks which level it picked.
 * CompletionTracker is reset in the setup step, after the host has started.
 */
package unnamed;

import host.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The start: MainActivity's splash gives way to the menu, and Play opens the first unsolved level. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    private GameHost g;

    @Before
    public void start() throws Exception {
        StubServer.start();
        g = GameHost.start();
        // The completed levels of earlier tests stay in CompletionTracker's static map: clear them.
        CompletionTracker.instance.reset();
    }

    @After
    public void finish() {
        g.finish();
    }

    @Test
    public void playOpensTheFirstUnsolvedLevel() {
        // An earlier run completed the first two levels: the game keeps their names as preference keys.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.aldaro.pathpuzzle", 0).edit()
                .putString("level-01", "").putString("level-02", "").commit();
        // The splash must be the first screen; four simulated seconds are enough for it to hand
        // over to the menu singleton.
        assertTrue(g.screen() instanceof SplashScreen);
        g.seconds(4);
        assertSame(MainScene.instance, g.screen());

        // The tap at (300, 700) must land on Play; the next second lets the transition to the game
        // screen finish.
        g.tap(300, 700);
        g.seconds(1);
        assertSame(GameScreen.instance, g.screen());
        assertEquals(2, LevelProgress.INSTANCE.getCurrentLevel());
        // With indices 0 and 1 completed, the first gap is index 2. The game screen's target grid
        // must be the very grid object the loader parsed for that level, so assertSame fails on a
        // copy.
        assertSame(((TileGrid) LevelLoader.instance.levels.get(2)).grid, GameScreen.instance.targetGrid);
    }
}
