/*
 * Tests the level-file parser on the JVM by replacing libGDX's globals with dynamic proxies. Every
 * Gdx.files call returns a handle in the temporary folder named by its first argument, and Gdx.app
 * records the message of each error call. load writes the text, reloads through the loader
 * singleton and returns its levels list. Errors keep accumulating across loads within one test,
 * which the indexed assertions rely on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LevelLoaderTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final List<String> errors = new ArrayList<>();

    // Gdx.files.internal resolves in the temporary folder; Gdx.app keeps the logged errors.
    @Before
    public void setUp() {
        // Every Files method gets the same answer, and args[0] is cast to String, so only
        // path-taking calls work.
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class[] {Files.class},
                (proxy, method, args) -> new FileHandle(new File(dir.getRoot(), (String) args[0])));
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[] {Application.class},
                (proxy, method, args) -> {
                    // For an error call, args[0] is the tag and args[1] the message; only the
                    // message is kept, and every call returns null.
                    if (method.getName().equals("error")) errors.add((String) args[1]);
                    return null;
                });
    }

    private ArrayList load(String text) {
        new FileHandle(new File(dir.getRoot(), "levels.txt")).writeString(text, false);
        LevelLoader.instance.loadLevels("levels.txt");
        return LevelLoader.instance.levels;
    }

    private static TileGrid level(ArrayList levels, int index) {
        return (TileGrid) levels.get(index);
    }

    @Test
    public void readsLevelsSkippingCommentsAndBlankLinesUntilEndOfPack() {
        // Mixes CRLF line endings, a tab, padded and whitespace-only lines, and comment lines.
        // endofpack must stop reading, so after-end is never loaded.
        ArrayList levels = load("// pack\r\n// 1\r\n\r\ntutorial-one\r\n1\r\n---\r\n\r\n// 2\r\n  \r\n"
                + "loop-with-hole\r\n2\t1 .\r\n 1 1 3x \r\n---\r\nendofpack\r\nafter-end\r\n1\r\n---\r\n");

        assertEquals(2, levels.size());
        assertEquals("tutorial-one", level(levels, 0).name);
        // boardToString writes each row as tokens followed by a space, with a newline after every
        // row.
        assertEquals("1 \n", LevelLoader.boardToString(level(levels, 0)));
        TileGrid hole = level(levels, 1);
        assertEquals("loop-with-hole", hole.name);
        // grid[x][y]: 3 columns, 2 rows; "." stays -1, "3x" reads as 3.
        assertEquals(3, hole.grid.length);
        assertEquals(2, hole.grid[0].length);
        assertEquals(-1, hole.grid[2][0].state);
        assertEquals(3, hole.grid[2][1].state);
        assertEquals("2 1 . \n1 1 3 \n", LevelLoader.boardToString(hole));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void badBoardStopsLoadingAndKeepsEarlierLevels() {
        // Level b's second row has one token where two are expected. Loading stops there, level c
        // is never read, and only a is kept.
        assertEquals(1, load("a\n1 1\n---\nb\n1 1\n1\n---\nc\n1\n---\n").size());
        assertTrue(errors.get(0).contains("Board definition line 1 doesn't have 2 tokens."));

        // Tile code 0 is accepted, and 5 stops loading at level b.
        assertEquals(1, load("a\n0\n---\nb\n5\n---\n").size());
        assertTrue(errors.get(1).contains("Invalid tile code : 5"));
    }

    @Test
    public void fileWithoutHeaderOrEndMarker() {
        // A name with nothing after it yields no level and a no-header error.
        assertEquals(0, load("a\n").size());
        assertTrue(errors.get(0).contains("no header found"));

        // A last board without "---" is kept, the read past the end is logged.
        ArrayList levels = load("a\n1 2\n");
        assertEquals(1, levels.size());
        // In "1 2", grid[1][0] is the second column of the only row, so its state is 2. The read
        // past the end adds the second error.
        assertEquals(2, level(levels, 0).grid[1][0].state);
        assertEquals(2, errors.size());

        LevelLoader.instance.loadLevels("missing.txt");
        // A missing file leaves the list empty without logging, so the error count stays at two.
        assertEquals(0, LevelLoader.instance.levels.size());
        assertEquals(2, errors.size());
    }
}
