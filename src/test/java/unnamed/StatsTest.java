/*
 * Robolectric tests of what the game sends to the stub stats server: an account request on first
 * run, then stats tags on a play-time schedule and on pause. Each request's tag query is split on
 * encoded tabs and decoded into fields. stats() polls the server's request log, because requests
 * arrive after the frames that queue them. setUp empties the persisted player preferences so each
 * test begins as a new install. A marker package is added to or removed from Robolectric's package
 * manager to change what the tags report.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import host.StubServer;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Player stats: what reaches the stats server, and when. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    static final String ACCOUNT = "/thecoloredpath/create_account.php", STATS = GameJobsTest.STATS;
    GameHost g;
    /**
     * JUnit builds a new instance per test, so this holds the default locale from before the test,
     * and tearDown puts it back after a test changes it.
     */
    final Locale locale = Locale.getDefault();

    /**
     * A first install: PlayerStats is a static that keeps the preferences of the test that made
     * it, so those are emptied here (through its own field) before the game reads them.
     */
    @Before public void setUp() throws Exception {
        StubServer.start();
        // Gdx.app is set only once a game has run in this JVM, so the first test skips the
        // clearing.
        if (Gdx.app != null) {
            Preferences prefs = ReflectionHelpers.getField(PlayerStats.instance, "prefs");
            prefs.clear();
            // flush() persists the emptied prefs so the game's next read finds none.
            prefs.flush();
        }
    }

    @After public void tearDown() {
        g.finish();
        Locale.setDefault(locale);
    }

    /** The tab-separated fields of a request's tag. */
    static List<String> fields(StubServer.Request r) throws Exception {
        List<String> fields = new ArrayList<String>();
        // The query must start with "tag=", and "%09" is an encoded tab. The limit -1 keeps
        // trailing empty fields, so "a%09%09" gives "a", "" and "". Each field is URL-decoded only
        // after the split.
        for (String f : r.query.substring("tag=".length()).split("%09", -1)) fields.add(URLDecoder.decode(f, "UTF-8"));
        return fields;
    }

    /**
     * Waits up to 2 s for n stats whose tag starts with the prefix (the stats a stopped game
     * queued may arrive late, so they are told apart by content), and returns those seen.
     */
    static List<String> stats(String prefix, int n) throws Exception {
        List<String> tags = new ArrayList<String>();
        // 200 passes 10 ms apart make the 2 s. With n = 0 the first pass already breaks, so the
        // result counts only the requests present at that moment.
        for (int i = 0; i < 200; i++, Thread.sleep(10)) {
            // The whole log is rescanned on each pass, so earlier matches are dropped first.
            tags.clear();
            for (StubServer.Request r : StubServer.requests()) {
                if (!r.path.startsWith(STATS)) continue;
                // Joining with "|" lets tests match the fields against a prefix or a regex.
                String tag = String.join("|", fields(r));
                if (tag.startsWith(prefix)) tags.add(tag);
            }
            if (tags.size() >= n) break;
        }
        return tags;
    }

    static void giftiz(boolean installed) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        if (!installed) {
            // When not installed, the package is removed from Robolectric's package manager;
            // otherwise a minimal package entry is installed there.
            shadowOf(pm).removePackage("com.purplebrain.giftiz");
            return;
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.purplebrain.giftiz";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(pm).installPackage(info);
    }

    @Test public void accountOnFirstRunThenStatsEvery120SecondsOfPlayAndOnPause() throws Exception {
        g = GameJobsTest.start();
        // Waits up to 2000 ms for the account request. Its second field is the generated player
        // id, which later prefixes reuse.
        List<String> account = fields(StubServer.await(ACCOUNT, 2000));
        String uuid = account.get(1);
        assertEquals("[2, " + uuid + ", robolectric, 15, en_US, US, 1.0, biNoGi]", account.toString());
        String mine = "STATS.2|" + uuid + "|1|1|";
        g.tap(300, 700);
        g.seconds(1);
        g.tap(300, GameJobsTest.BOARD_Y);
        // After 116 more seconds no stats of this player have arrived; six more seconds pass the
        // 120-second mark, after which exactly one must be there.
        g.seconds(116);
        assertEquals(0, stats(mine, 0).size());
        g.seconds(6);
        String tag = stats(mine, 1).get(0);
        // Both play-time fields must fall between 110 and 129 seconds.
        assertTrue(tag, tag.matches("STATS\\.2\\|" + uuid + "\\|1\\|1\\|\\d+\\|1[12]\\d\\|1[12]\\d\\|1\\|0\\|level-01\\|0\\|S\\|biNoGi\\|noGi\\|0\\|0"));
        // Pausing sends a second stats tag.
        g.pause();
        assertEquals(2, stats(mine, 2).size());
        g.resume();
    }

    @Test public void tagFieldsKeepTheirValuesAcrossRunsAndDeviceStates() throws Exception {
        // a locale with a script prints as zh_CN_#Hans: the '#' must not end the query
        Locale.setDefault(Locale.forLanguageTag("zh-Hans-CN"));
        giftiz(true);
        g = GameJobsTest.start();
        List<String> account = fields(StubServer.await(ACCOUNT, 2000));
        // subList(4, 8) takes fields 4 to 7.
        assertEquals("[zh_CN_#Hans, US, 1.0, biGi]", account.subList(4, 8).toString());
        String uuid = account.get(1);
        g.finish();
        giftiz(false);
        // The stats preferences are not cleared between these runs, so the stored player and
        // install state carry into the second run.
        g = GameHost.start();
        g.seconds(1);
        // second run: same player, same day; Giftiz was there before the install, not now
        String mine = "STATS.2|" + uuid + "|1|2|";
        g.pause();
        assertTrue(stats(mine, 1).get(0).endsWith("|biGi|noGi|0|0"));
        g.resume();
        giftiz(true);
        g.pause();
        // Installing the package before the next pause changes only that field of the tag.
        assertTrue(stats(mine, 2).get(1).endsWith("|biGi|GiFromUs|0|0"));
        g.resume();
        // Both runs together made only one account request.
        assertEquals(1, GameJobsTest.count(ACCOUNT));
    }
}
