/*
 * Plays the game through GameHost taps, drags, key presses and time steps, and checks what
 * persists or is sent. That covers options and completion prefs, end-of-game and stats
 * submissions, played sounds, level progress across restarts, the reward prompt and ad requests,
 * the debug keys and screenshots. start() seeds completed levels into prefs before the splash
 * runs, so the game reads them as saved progress. Coordinates are screen points on the fixed
 * layout, and BOARD_Y is the board row that taps and drags use.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

import host.StubServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Options, win screen, sounds, progress, lifecycle, the prompt and the debug keys, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    static final float BOARD_Y = 714, SETTINGS_X = 510, SETTINGS_Y = 962;
    GameHost g;

    @Before public void setUp() throws Exception {
        StubServer.start();
    }

    @After public void tearDown() {
        g.finish();
    }

    static String name(int index) {
        // Index 0 is "level-01": names count from 1 and always have two digits.
        return String.format("level-%02d", index + 1);
    }

    static SharedPreferences prefs(String file) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Starts the game with these level indexes stored as completed, then waits for the menu. What
     * the statics CompletionTracker and PlayerStats kept in memory from an earlier test is reset
     * first, as in a new process.
     */
    static GameHost start(int... completed) {
        GameHost g = GameHost.start();
        // The statics are cleared and the prefs seeded before g.seconds lets the splash run, so
        // the game loads exactly this progress.
        CompletionTracker.instance.reset();
        PlayerStats.instance.submitTimer = 120;
        PlayerStats.instance.playTimeSinceSubmit = 0;
        SharedPreferences.Editor e = prefs("com.aldaro.pathpuzzle").edit();
        for (int i : completed) e.putString(name(i), "");
        e.commit();
        g.seconds(4);
        return g;
    }

    static int[] range(int from, int to) {
        // The end is exclusive: range(1, 24) gives 1..23, which is 23 entries.
        int[] r = new int[to - from];
        for (int i = from; i < to; i++) r[i - from] = i;
        return r;
    }

    void play() {
        // Taps play, then gives the game screen time to open.
        g.tap(300, 700);
        g.seconds(1.5f);
    }

    static int level() {
        return LevelProgress.INSTANCE.getCurrentLevel();
    }

    @Test public void optionsToggleTilesResetAndBack() {
        g = start(0, 1, 2);
        g.tap(SETTINGS_X, SETTINGS_Y);
        assertSame(OptionsScreen.instance, g.screen());
        // This toggle writes isColorBlindEnabled to the settings prefs.
        g.tap(300, 650);
        assertTrue(prefs("com.aldaro.pathpuzzle.settings").getBoolean("isColorBlindEnabled", false));
        // The reset empties both the in-memory tracker and the saved completions.
        g.tap(300, 340);
        assertEquals(0, CompletionTracker.instance.count());
        assertTrue(prefs("com.aldaro.pathpuzzle").getAll().isEmpty());
        g.press(4);
        assertSame(MainScene.instance, g.screen());
        play();
        assertEquals(0, level());
        g.tap(300, BOARD_Y);
        Tile tile = GameScreen.instance.boardGrid[0][0];
        // After the toggle, tileTypeA is loaded from the file ending in cb-tile-a.png, and the
        // first tile shows it.
        assertSame(GameScreen.gameAssets.tileTypeA, tile.view.layout.getTexture());
        assertTrue(texturePath(GameScreen.gameAssets.tileTypeA).endsWith("cb-tile-a.png"));
    }

    static String texturePath(Texture t) {
        return ((FileTextureData) t.getTextureData()).getFileHandle().path();
    }

    @Test public void winScreenAfterTheLastLevelReturnsToTheMenu() throws Exception {
        // Every level but the first is completed, so solving level 0 ends the game.
        g = start(range(1, 24));
        play();
        g.tap(300, BOARD_Y);
        g.seconds(2);
        assertSame(WinScreen.instance, g.screen());
        // The end-of-game submit parses into 8 fields, the first of which is "EOG.1".
        List<String> eog = StatsTest.fields(StubServer.await("/thecoloredpath/submit_eog.php", 2000));
        assertEquals("EOG.1", eog.get(0));
        assertEquals(8, eog.size());
        g.tap(300, 880);
        assertSame(MainScene.instance, g.screen());
    }

    /** Every asset-loaded sound has id 0 under the host's SoundPool: each gets its own for the record. */
    static Map<Integer, String> label(Object... namesAndSounds) throws Exception {
        Map<Integer, String> labels = new HashMap<Integer, String>();
        for (int i = 0; i < namesAndSounds.length; i += 2) {
            // The field is set before labels.put, so both use the same labels.size() + 1 as the
            // id.
            ReflectionHelpers.setField(namesAndSounds[i + 1], "soundId", labels.size() + 1);
            labels.put(labels.size() + 1, (String) namesAndSounds[i]);
        }
        return labels;
    }

    static List<String> plays(Sound any, Map<Integer, String> labels) throws Exception {
        android.media.SoundPool pool = ReflectionHelpers.getField(any, "soundPool");
        List<String> names = new ArrayList<String>();
        // Reads the shadow's record of every play on the shared pool; a left volume below 1 is
        // marked with /2.
        for (Object p : ReflectionHelpers.<List<?>>getField(shadowOf(pool), "playedSounds")) {
            ShadowSoundPool.Playback playback = (ShadowSoundPool.Playback) p;
            names.add(labels.get(playback.soundId) + (playback.leftVolume < 1 ? "/2" : ""));
        }
        return names;
    }

    @Test public void soundsOnTheActionsThatHaveThem() throws Exception {
        g = start(0);
        GameAssets a = GameScreen.gameAssets;
        Map<Integer, String> labels = label("menu-click", ((MainSceneAssets) MainScene.instance.assets).clickSound,
                "click", a.clickSound, "put", a.putSound, "revert", a.revertSound, "retry", a.retrySound,
                "succeeded", a.succeededSound);
        play();
        // Drawing across and back gives two puts followed by a revert.
        g.drag(160, BOARD_Y, 440, BOARD_Y, 160, BOARD_Y);
        g.tap(546, 217);
        g.drag(160, BOARD_Y, 440, BOARD_Y);
        g.seconds(1);
        g.press(4);
        assertEquals("[menu-click, put, put, revert/2, retry, put, put, succeeded, click]",
                plays(a.putSound, labels).toString());
    }

    @Test public void progressSurvivesARestartAndPlayStartsOnTheFirstUnsolved() {
        // With levels 0, 1 and 3 solved, play opens level 2, the first unsolved.
        g = start(0, 1, 3);
        play();
        assertEquals(2, level());
        // This drag solves level 2, and the game moves on to 4, skipping the solved 3.
        g.drag(160, 574, 440, 574, 440, 854, 160, 854);
        g.seconds(1.5f);
        assertEquals("after a win the game moves forward to the next unsolved", 4, level());
        assertTrue(prefs("com.aldaro.pathpuzzle").contains(name(2)));
        g.finish();
        // The new game reads the same prefs, so play opens 4 again.
        g = GameHost.start();
        g.seconds(4);
        play();
        assertEquals(4, level());
        assertEquals(4, LevelProgress.INSTANCE.getSolvedCount());
    }

    @Test public void firstUnsolvedRules() {
        // every level solved: the last one; names of levels the file lacks are not counted
        g = start(range(0, 24));
        prefs("com.aldaro.pathpuzzle").edit().putString("gone-level", "").commit();
        g.finish();
        g = GameHost.start();
        g.seconds(4);
        play();
        // 23 is the last index of the 24 levels.
        assertEquals(23, level());
        assertEquals(24, CompletionTracker.instance.count());
    }

    @Test public void pauseSubmitsStatsResumeKeepsTheGameDisposeDropsScreens() throws Exception {
        g = start();
        g.tap(SETTINGS_X, SETTINGS_Y);
        Object options = g.screen();
        g.press(4);
        play();
        // Counting before pause and after resume shows that the pause sends exactly one stats
        // submit and the resume sends none.
        int before = count(STATS);
        g.pause();
        int after = awaitMore(STATS, before);
        g.resume();
        g.seconds(0.5f);
        assertSame(GameScreen.instance, g.screen());
        assertEquals(before + 1, after);
        assertEquals(after, count(STATS));
        g.finish();
        g = GameHost.start();
        g.seconds(4);
        g.tap(SETTINGS_X, SETTINGS_Y);
        assertSame(OptionsScreen.instance, g.screen());
        // The restarted game builds a new options screen instead of reusing the disposed one.
        assertNotSame("a screen of the disposed game is not shown again", options, g.screen());
    }

    static final String STATS = "/thecoloredpath/submit_stats.php";

    /**
     * Waits up to 2 s for more requests than seen before. Counts are compared, not totals: the
     * stats that the previous test's game queued as it stopped may arrive after StubServer.start().
     */
    static int awaitMore(String pathPrefix, int before) throws InterruptedException {
        // Makes 200 tries of 10 ms each, stopping as soon as the count rises above the one seen
        // before.
        for (int i = 0; i < 200 && count(pathPrefix) <= before; i++) Thread.sleep(10);
        return count(pathPrefix);
    }

    static int count(String pathPrefix) {
        return StubServer.requests(pathPrefix).size();
    }

    /** reportPlayTime asks the ad SDK whether an interstitial is ready; the SDK logs each ask (and show). */
    static int adAsks() {
        int n = 0;
        // Only log entries whose message equals "showAd" are counted.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdBuddiz")) if (item.msg.equals("showAd")) n++;
        return n;
    }

    @Test public void promptOnceAfterTwentyFirstTimeSolvesAndPlayTimeAtEachLevel() throws Exception {
        // 18 levels (3..20) are seeded. Solving 0 brings the count to 19, solving 1 brings it to
        // 20 and triggers the prompt, and solving 2 then leaves 21 as the first unsolved.
        g = start(range(3, 21));
        // a known reward-SDK user, as the SDK's launch answer stores it
        g.activity.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", 0).edit().putString("user", "ann").commit();
        SharedPreferences state = g.activity.getSharedPreferences("GIFTIZ_SDK_STATE", 0);
        play();
        int asks = adAsks();
        assertTrue(asks > 0);
        g.tap(300, BOARD_Y);
        g.seconds(2.5f);
        assertEquals(1, level());
        // Starting the next level asks the ad SDK again.
        assertTrue(adAsks() > asks);
        assertFalse("19 solved: no prompt yet", state.contains("hasFinishedMission"));
        g.drag(160, BOARD_Y, 440, BOARD_Y);
        g.seconds(2.5f);
        assertTrue(state.getBoolean("hasFinishedMission", false));
        StubServer.Request mission = StubServer.await("/resources/sdk/mission_complete_v1", 2000);
        // The mission report's JSON body carries the partner key.
        assertTrue(mission.body(), mission.body().contains("\"pk\":\"test-partner-key\""));
        g.drag(160, 574, 440, 574, 440, 854, 160, 854);
        g.seconds(2.5f);
        asks = adAsks();
        assertEquals(21, level());
        g.seconds(1);
        assertEquals("no level start, no report", asks, adAsks());
        assertEquals(1, count("/resources/sdk/mission_complete_v1"));
    }

    @Test public void debugKeys() throws Exception {
        g = start();
        g.press(29);
        // This key sends a single test request to the server.
        assertEquals(1, count("/thecoloredpath/test.php"));
        Object menu = g.screen();
        g.press(248);
        assertNotSame(menu, g.screen());
        g.seconds(1);
        play();
        // the debug menu is drawn on desktop only: its "Win game" entry does nothing here
        g.tap(100, 145);
        g.seconds(1);
        assertSame(GameScreen.instance, g.screen());
        // The step keys move the current level: two forward reaches 2, and one back returns to 1.
        key(22);
        key(22);
        assertEquals(2, level());
        key(21);
        assertEquals(1, level());
        // The swap keys move the current level inside the pack: moving index 1 forward puts
        // level-02 at index 2, and moving it back twice puts it at index 0.
        key(44);
        assertEquals("P moves the level forward and follows it", 2, level());
        assertEquals(name(1), ((TileGrid) LevelLoader.instance.levels.get(2)).name);
        key(43);
        key(43);
        assertEquals(0, level());
        assertEquals(name(1), ((TileGrid) LevelLoader.instance.levels.get(0)).name);
        // Writes the reordered pack to local storage and keeps the previous file as
        // levels.txt.old.
        g.press(255);
        String saved = Gdx.files.local("lvl/levels.txt").readString();
        assertTrue(saved, saved.startsWith("// 1\nlevel-02\n1 1 \n---\n\n// 2\nlevel-01\n1 \n---\n"));
        assertEquals(Gdx.files.internal("lvl/levels.txt").readString(), Gdx.files.local("lvl/levels.txt.old").readString());
        Object game = g.screen();
        g.press(248);
        assertNotSame(game, g.screen());
        g.seconds(1);
        // After the reload, level-01 is back at index 0, so the reordered local save does not
        // drive this load.
        assertEquals("F5 reloads the level file", name(0), ((TileGrid) LevelLoader.instance.levels.get(0)).name);
    }

    void key(int code) {
        g.press(code);
        g.seconds(0.5f);
    }

    @Test public void screenshotIsAnOpaquePngOfTheRegion() throws Exception {
        g = start();
        FileHandle file = Gdx.files.local("shot.png");
        // pixmaps is the host shadow's registry of live native pixmaps; an unchanged size after
        // the save shows that the region's pixmap was freed.
        Map<?, ?> pixmaps = ReflectionHelpers.getStaticField(host.ShadowGdx2DPixmap.class, "pixmaps");
        int live = pixmaps.size();
        ScreenshotSaver.saveScreenRegion(file, 10, 20, 5, 3);
        assertEquals("the region's pixmap is freed", live, pixmaps.size());
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(file.readBytes()));
        assertEquals(5, image.getWidth());
        assertEquals(3, image.getHeight());
        // The bottom-right pixel's alpha is 0xff, so the saved PNG is opaque.
        assertEquals(0xff, image.getRGB(4, 2) >>> 24);
    }
}
