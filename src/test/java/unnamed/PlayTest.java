/*
 * Robolectric tests that play the puzzle through GameHost. Each test writes some levels as solved
 * into the game's shared preferences, lets the splash load them, presses Play, then feeds taps,
 * drags and key presses while advancing simulated seconds. Results are read back from the
 * GameScreen singleton (its board grid, current tile and, by reflection, private fields), from
 * LevelProgress and from the stored "level-NN" keys. The singletons outlive a single test, so
 * startSolved wipes the in-memory completions before each run. Every test must set g because
 * tearDown finishes it. Board cells become screen points through the screen's grid bounds and
 * board scale.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import com.badlogic.gdx.backends.android.GdxTestDriver;
import host.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Playing, backtracking, winning, retry, level navigation, locking, hints. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * Assigned by play() in every test; tearDown calls finish() on it, so every test must start
     * the game.
     */
    private GameHost g;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the stub server is up before GameHost.start() in play() or
        // startSolved().
        StubServer.start();
    }

    @After
    public void tearDown() {
        g.finish();
    }

    static SharedPreferences progress() {
        // Completions live in this private preference file, and the tests below read a solved
        // level only by whether its key is present, through contains().
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.aldaro.pathpuzzle", Context.MODE_PRIVATE);
    }

    /**
     * Starts the game with the given levels solved in an earlier run (the in-memory completions
     * of earlier tests are wiped first through the game's reset), before the splash loads them.
     */
    static GameHost startSolved(int... solvedLevels) {
        GameHost g = GameHost.start();
        CompletionTracker.instance.reset();
        SharedPreferences.Editor e = progress().edit();
        // Keys are zero-padded to two digits, so 3 becomes "level-03"; the tests check only the
        // key's presence.
        for (int n : solvedLevels) e.putString(String.format("level-%02d", n), "");
        // commit() writes synchronously, so the entries exist before the frames below let the
        // splash read them.
        e.commit();
        // Four simulated seconds of frames give the splash time to load the progress before play()
        // taps.
        g.seconds(4);
        return g;
    }

    /** Starts with these levels solved and presses Play. */
    private void play(int... solvedLevels) {
        g = startSolved(solvedLevels);
        // Play is pressed at (300, 700); the 1.2 s that follow let the screen change finish before
        // the assert checks that the game screen is current.
        g.tap(300, 700);
        g.seconds(1.2f);
        assertSame(GameScreen.instance, g.screen());
    }

    /** Presses a key and lets the level slide finish. */
    private void key(int code) {
        g.press(code);
        // Half a second covers the level slide, so level() and board reads afterwards belong to
        // the new level.
        g.seconds(0.5f);
    }

    private static GameScreen game() {
        return GameScreen.instance;
    }

    private static int level() {
        return LevelProgress.INSTANCE.getCurrentLevel();
    }

    /** Drags through board cells given as (column, row) pairs; one pair is a tap. */
    private void path(int... cells) {
        // A cell is 140 board units times the board group's scale; a scale of 0.5, for example,
        // gives 70-unit cells.
        float cell = 140 * game().boardGroup.getScale();
        float[] points = new float[cells.length];
        for (int i = 0; i < cells.length; i++) {
            // Even entries are columns, offset from gridBounds.x, and odd entries are rows, offset
            // from gridBounds.y. Adding 0.5 aims at the cell's centre, so column 2 with 70-unit
            // cells lands at gridBounds.x + 175.
            points[i] = (i % 2 == 0 ? game().gridBounds.x : game().gridBounds.y) + (cells[i] + 0.5f) * cell;
        }
        g.drag(points);
    }

    private static int state(int column, int row) {
        // As the assertions read it, state counts how often the path has entered the tile: 0 when
        // unvisited, 2 after a loop comes back to it.
        return game().boardGrid[column][row].state;
    }

    private static LayoutActor actor(String name) {
        // Reads a private field by name through reflection, so a renamed field fails only when the
        // test runs.
        return (LayoutActor) ReflectionHelpers.getField(game(), name);
    }

    private static boolean flag(String name) {
        return (Boolean) ReflectionHelpers.getField(game(), name);
    }

    private static float tipTimer() {
        // A positive timer goes with a hint on the current level; the hint test expects 0 once no
        // hint applies.
        return (Float) ReflectionHelpers.getField(game(), "tipTimer");
    }

    private void tapOn(String button) {
        // Passes this test's host and the game screen to MenuTest's helper, so the named button is
        // looked up on the game screen.
        MenuTest.tapOn(g, game(), button);
    }

    /** Holds a finger on a button for the given time without releasing it. */
    private void hold(String button, float seconds) {
        LayoutActor a = actor(button);
        // Only a touch down is sent, so the finger stays on the button through the following
        // frames and any later hold() calls. The arrows test lifts it with a touchUp at its end.
        GdxTestDriver.touchDown(g.activity, GameHost.viewX(a.getCenterX()), GameHost.viewY(a.getY() + a.getHeight() / 2));
        g.seconds(seconds);
    }

    @Test
    public void tapAndDragBuildThePathAndAWinIsSavedAndMovesOn() {
        // No level is stored as solved, so play starts on level index 0.
        play();
        assertEquals(0, level());
        // Levels 0 to 2 are solved along their hints' paths.
        assertTrue(tipTimer() > 0);
        // Level index 0 is won by a single tap, and its completion is stored at once under
        // "level-01", the index plus one.
        path(0, 0);
        assertTrue(progress().contains("level-01"));
        // 1.5 s covers the win and the slide to the next level.
        g.seconds(1.5f);
        assertEquals(1, level());
        float cell = 140 * game().boardGroup.getScale();
        path(0, 0, 1, 0);
        assertTrue(progress().contains("level-02"));
        // The drag's total is the way the finger went in game units: one cell to the right.
        assertEquals(cell, TouchInput.pointer.totalX, 3);
        g.seconds(1.5f);
        assertEquals(2, level());
        // Part of the loop by dragging: no win yet; a tap on the neighbour finishes it.
        path(0, 0, 1, 0, 1, 1);
        assertEquals(1, state(0, 0));
        assertEquals(1, state(1, 0));
        assertEquals(1, state(1, 1));
        assertEquals(0, state(0, 1));
        // An unvisited tile is faded; a visited one is opaque again.
        assertEquals(0.15f, game().boardGrid[0][1].view.layout.getAlpha(), 0.01f);
        assertEquals(1f, game().boardGrid[1][1].view.layout.getAlpha(), 0.01f);
        assertFalse(progress().contains("level-03"));
        // A tap on (0,1), a neighbour of the current tile (1,1), closes the square and wins level
        // index 2.
        path(0, 1);
        assertTrue(progress().contains("level-03"));
        // Three stored completions: indices 0 to 2.
        assertEquals(3, LevelProgress.INSTANCE.getSolvedCount());
        g.seconds(1.5f);
        assertEquals(3, level());
    }

    @Test
    public void onlyNeighboursExtendThePathAndThePreviousTileUndoes() {
        // Keys "level-01" and "level-02" mark indices 0 and 1 as solved, so play opens on index 2,
        // the first unsolved one.
        play(1, 2);
        assertEquals(2, level());
        // Dragging back onto the previous tile undoes the step.
        path(0, 0, 1, 0, 0, 0);
        assertEquals(1, state(0, 0));
        assertEquals(0, state(1, 0));
        // Neither a diagonal tile nor the current one extends the path.
        path(1, 1);
        assertEquals(0, state(1, 1));
        // Tapping the current tile leaves its count at 1 and keeps it current.
        path(0, 0);
        assertEquals(1, state(0, 0));
        assertSame(game().boardGrid[0][0], game().currentTile);
        // Tapping the previous tile undoes too.
        path(0, 1);
        // Tapping (0,0), the tile before (0,1), undoes that step.
        path(0, 0);
        assertEquals(0, state(0, 1));
        assertSame(game().boardGrid[0][0], game().currentTile);
        // A loop passes the start twice: its count no longer matches, so no win.
        path(0, 0, 1, 0, 1, 1, 0, 1, 0, 0);
        assertEquals(2, state(0, 0));
        // A second of frames shows that no delayed win is saved.
        g.seconds(1);
        assertFalse(progress().contains("level-03"));
        assertEquals(2, level());
    }

    @Test
    public void aTileTakesAtMostFourPasses() {
        // Keys 1 to 16 mark indices 0 to 15 as solved, so play opens on index 16.
        play(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16);
        assertEquals(16, level());
        // Target 4 3 / 3 3: a fourth loop leaves (0,0) at 4 and cannot re-enter it.
        path(0, 0, 1, 0, 1, 1, 0, 1, 0, 0, 1, 0, 1, 1, 0, 1, 0, 0, 1, 0, 1, 1, 0, 1, 0, 0,
                1, 0, 1, 1, 0, 1, 0, 0);
        // The path starts at (0,0) and tries four loops back to it. The fourth re-entry would make
        // 5, so it is refused: (0,1) stays current and every tile sits at 4.
        assertEquals(4, state(0, 0));
        assertEquals(4, state(1, 0));
        assertSame(game().boardGrid[0][1], game().currentTile);
        assertFalse(progress().contains("level-17"));
        // Backing up one loop step at a time to the target wins on release.
        path(0, 1, 1, 1, 1, 0, 0, 0);
        assertTrue(progress().contains("level-17"));
    }

    @Test
    public void winningWithNoUnsolvedLevelAheadGoesBackToTheEarlierOne() {
        // Keys 3 to 24 mark indices 2 to 23 as solved, leaving only indices 0 and 1.
        int[] solved = new int[22];
        for (int i = 0; i < 22; i++) solved[i] = i + 3;
        play(solved); // only level-01 and level-02 are left
        // Key code 22 is Android's DPAD_RIGHT, which moves one level on; 21, DPAD_LEFT, moves one
        // back.
        key(22);
        assertEquals(1, level());
        // Dragging from (1,0) to (0,0) solves index 1; with no unsolved level after it, the game
        // then moves to index 0.
        path(1, 0, 0, 0);
        g.seconds(1.5f);
        assertEquals(0, level());
    }

    @Test
    public void retryButtonRestartsTheLevel() {
        // Opens on index 2 and walks half of its square before the retry.
        play(1, 2);
        path(0, 0, 1, 0);
        tapOn("resetButton");
        assertEquals(0, state(0, 0));
        assertEquals(0, state(1, 0));
        assertNull(game().currentTile);
        assertEquals(2, level());
        assertFalse(progress().contains("level-03"));
        // After the reset a fresh full square wins, so no count from the first attempt carried
        // over.
        path(0, 0, 1, 0, 1, 1, 0, 1);
        assertTrue(progress().contains("level-03"));
    }

    @Test
    public void arrowsAndArrowKeysMoveBetweenLevelsAndHoldingRepeatsFaster() {
        play();
        tapOn("nextButton");
        g.seconds(0.5f);
        assertEquals(1, level());
        tapOn("prevButton");
        g.seconds(0.5f);
        assertEquals(0, level());
        // Already on index 0, the previous arrow does nothing.
        tapOn("prevButton");
        assertEquals(0, level());
        key(22);
        assertEquals(1, level());
        key(21);
        assertEquals(0, level());
        // The preview slides back to its place.
        assertEquals(game().targetBounds.x, game().targetGroup.getTranslateX(), 0.5f);
        assertEquals(300, actor("solvedIcon").getCenterX(), 0.5f);

        hold("nextButton", 1);
        // Levels moved during the first second of holding.
        int firstSecond = level();
        hold("nextButton", 1);
        int secondSecond = level() - firstSecond;
        assertTrue(firstSecond >= 1);
        // Two levels in the first second, four in the next.
        assertTrue(secondSecond + " vs " + firstSecond, secondSecond >= 2 * firstSecond);
        hold("nextButton", 4);
        // Four more seconds of faster repeats leave the level at exactly 23, so the arrow goes no
        // further.
        assertEquals(23, level());
        // Lifts the finger that the holds left down.
        GdxTestDriver.touchUp(g.activity, 0, 0);
    }

    @Test
    public void levelsFromCompletedPlusFiveAreLocked() {
        // With nothing solved, indices 0 to 4 show their boards and index 5 is the first locked
        // one.
        play();
        for (int i = 0; i < 4; i++) key(22);
        assertEquals(4, level());
        assertTrue(flag("boardVisible"));
        key(22);
        assertEquals(5, level());
        assertFalse(flag("boardVisible"));
        // The hidden board takes no path.
        path(0, 0);
        assertEquals(0, state(0, 0));
        assertNull(game().currentTile);

        // Five steps back reach index 0, whose one-tap win raises the solved count to 1 and moves
        // on to index 1.
        for (int i = 0; i < 5; i++) key(21);
        path(0, 0);
        g.seconds(1.5f);
        assertEquals(1, level());
        // Four steps on reach index 5 again, now open because the lock has moved to 1 + 5 = 6.
        for (int i = 0; i < 4; i++) key(22);
        assertEquals(5, level());
        assertTrue(flag("boardVisible"));
    }

    @Test
    public void hintsPlayOnHintLevelsUntilSolved() {
        // Indices 0 to 4 are solved, so play opens on index 5, where the hint timer and the hand's
        // animation are running.
        play(1, 2, 3, 4, 5);
        assertEquals(5, level());
        assertTrue(tipTimer() > 0);
        assertTrue(game().tweens.isActive(actor("handCursor")));
        // The hand's path solves the level.
        path(0, 0, 1, 0, 1, 1, 0, 1, 0, 0);
        g.seconds(1.5f);
        assertEquals(6, level());
        g.seconds(0.5f);
        assertTrue(tipTimer() > 0);
        // Two laps of the square leave every tile at 2, which wins index 6.
        path(0, 0, 1, 0, 1, 1, 0, 1, 0, 0, 1, 0, 1, 1, 0, 1);
        g.seconds(1.5f);
        // Level 7 has no hint, solved level 6 no longer has one.
        assertEquals(7, level());
        // Two seconds with the timer at 0 show that index 7 starts no hint.
        g.seconds(2);
        assertEquals(0, tipTimer(), 0);
        // Back on index 6, which is now solved, the hint stays off.
        key(21);
        g.seconds(1.5f);
        assertEquals(6, level());
        assertEquals(0, tipTimer(), 0);
        assertFalse(game().tweens.isActive(actor("handCursor")));
    }
}
