/*
 * Starts the game under GameHost and checks that each screen's AssetLoader holds usable textures,
 * fonts and sounds, that the level pack parses into well-formed grids, and that the hint paths
 * solve their levels. Assets are checked after four seconds of frames, by which time the splash
 * has built them. uploads counts every texture and font seen, so that number can be compared with
 * the GL upload calls.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import host.StubServer;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The assets and the level pack, as the game's own screens load them under the host. */
@RunWith(RobolectricTestRunner.class)
public class GameAssetsTest {

    private GameHost g;
    /**
     * Counts the textures and fonts seen by assertLoaded; each should have caused at least one
     * texture upload.
     */
    private int uploads;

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
    public void eachScreenBuildsWithItsAssets() {
        g.seconds(4); // the splash builds the menu assets, the main menu and the game screen
        OptionsScreen.instance = null; // an earlier test's game left its own
        g.tap(510, 940); // settings
        assertSame(OptionsScreen.instance, g.screen());
        for (ScreenBase screen : new ScreenBase[] { SplashScreen.instance, MainScene.instance, GameScreen.instance,
                OptionsScreen.instance, new WinScreen() }) {
            assertLoaded(screen.assets);
        }
        assertLoaded(MenuAssets.instance);
        // The GL stub's glTexImage2D count must be at least the number of textures and fonts
        // counted across all loaders.
        assertTrue(g.gl.count("glTexImage2D") >= uploads);
    }

    private void assertLoaded(AssetLoader assets) {
        assertFalse(assets.textures.isEmpty());
        for (Object t : assets.textures) {
            // A handle above 0 means the texture was uploaded to GL, not just decoded.
            assertTrue(((Texture) t).getWidth() > 0 && ((Texture) t).getTextureObjectHandle() > 0);
            uploads++;
        }
        for (Object f : assets.fonts) {
            assertNotNull(((BitmapFont) f).getData().getGlyph('A'));
            uploads++;
        }
        for (Object s : assets.sounds) assertTrue(((Sound) s).play() > 0);
    }

    @Test
    public void everyLevelLoadsWellFormed() {
        g.seconds(4); // the splash builds the game screen, which loads the pack
        // The pack ends at the endofpack line, and each level before it ends with a --- line. For
        // example, "a\n---b\n---" splits into 3 parts, which means 2 levels, hence the minus one.
        String pack = Gdx.files.internal("lvl/levels.txt").readString().split("\nendofpack")[0];
        assertEquals(pack.split("\n---").length - 1, LevelLoader.instance.levels.size());
        Set<String> names = new HashSet<String>();
        for (Object o : LevelLoader.instance.levels) {
            TileGrid level = (TileGrid) o;
            assertTrue(names.add(level.name)); // completions are kept by name
            int path = 0;
            for (Tile[] column : level.grid) {
                assertEquals(level.grid[0].length, column.length);
                // States below 0 add nothing, so a level with no positive state counts as having
                // no path and fails.
                for (Tile tile : column) path += Math.max(tile.state, 0);
            }
            assertTrue(level.name, path > 0);
        }
    }

    @Test
    public void hintPathsSolveTheirLevels() {
        // Levels 3 and 4 have no hint: completed, so each solved hint level leads on to the next one.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.aldaro.pathpuzzle", 0).edit()
                .putString("level-04", "").putString("level-05", "").commit();
        g.seconds(4);
        g.tap(300, 700);
        // Indexes 3 and 4 are level-04 and level-05, which are marked solved above, so play skips
        // them.
        int[] levels = { 0, 1, 2, 5, 6 };
        // GameScreen.update's hint cells, (column, row) pairs.
        int[][] hints = { { 0, 0 }, { 0, 0, 1, 0 }, { 0, 0, 1, 0, 1, 1, 0, 1 }, { 0, 0, 1, 0, 1, 1, 0, 1, 0, 0 },
                { 0, 0, 1, 0, 1, 1, 0, 1, 0, 0, 1, 0, 1, 1, 0, 1 } };
        for (int i = 0; i < levels.length; i++) {
            g.seconds(2);
            assertEquals(levels[i], LevelProgress.INSTANCE.getCurrentLevel());
            GameScreen game = GameScreen.instance;
            // Turns each hint (column, row) into the centre of that cell on screen; for example,
            // column 1 is at gridBounds.x + 1.5 cell widths.
            float cellWidth = game.gridBounds.width / game.boardGrid.length;
            float cellHeight = game.gridBounds.height / game.boardGrid[0].length;
            float[] points = new float[hints[i].length];
            for (int p = 0; p < points.length; p += 2) {
                points[p] = game.gridBounds.x + (hints[i][p] + 0.5f) * cellWidth;
                points[p + 1] = game.gridBounds.y + (hints[i][p + 1] + 0.5f) * cellHeight;
            }
            g.drag(points);
            // Completions are looked up by level name, which everyLevelLoadsWellFormed shows to be
            // unique.
            assertTrue(CompletionTracker.instance.isCompleted(((TileGrid) LevelLoader.instance.levels.get(levels[i])).name));
        }
    }
}
