/*
 * Runs the game in Robolectric against StubServer and checks the ad SDK from outside: which
 * requests reach the server, which files and preferences appear, and which activity and views the
 * game opens. Most tests start the game, wait until the ads are cached, then show an ad and
 * inspect it or tap it. Server answers are steered through AdServerAnswers fields that a test sets
 * before the game starts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.purplebrain.adbuddiz.sdk.AdBuddizActivity;

import host.AdServerAnswers;
import host.StubServer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The interstitial-ad SDK through the game's start. Robolectric gives each test new files and
 * preferences, but the SDK's statics (AdBuddizManager, ConfigManager, AdStats, AdCache) outlive a
 * test: setUp clears them, so that each test starts as a new process on a new install would.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBuddizTest {
    /**
     * The image files that the default config's ads are cached to; tests wait for all three before
     * going on.
     */
    private static final String[] CACHED = { "ABZ-Ad_1_PORT.jpg", "ABZ-Ad_1_LAND.jpg", "ABZ-Ad_2_LAND.jpg" };

    private GameHost g;

    @Before
    public void setUp() throws Exception {
        // StubServer starts before any game does, so the first config request reaches it.
        StubServer.start();
        newProcess();
    }

    private static void newProcess() throws Exception {
        for (Class<?> c : new Class<?>[] { AdBuddizManager.class, ConfigManager.class, AdStats.class, AdCache.class }) {
            for (Field f : c.getDeclaredFields()) {
                // Primitive statics are kept; all other statics are cleared.
                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
                f.setAccessible(true);
                Object value = f.get(null);
                // Maps and collections are emptied in place rather than nulled, so code holding
                // them keeps a usable object; everything else becomes null.
                if (value instanceof Map) ((Map<?, ?>) value).clear();
                else if (value instanceof Collection) ((Collection<?>) value).clear();
                else f.set(null, null);
            }
        }
        // The displayed ad layout is static too and must not carry over into the next test.
        AdDisplayer.adLayout = null;
    }

    @After
    public void tearDown() {
        if (g != null) g.finish();
        // Tests set AdServerAnswers fields such as caps, faults and publishers, and install runs
        // after each test.
        AdServerAnswers.install();
    }

    private void start() throws Exception {
        // Only one game runs at a time; starting again first finishes the old one.
        if (g != null) g.finish();
        g = GameHost.start();
    }

    private static List<String> files() {
        return Arrays.asList(RuntimeEnvironment.getApplication().fileList());
    }

    /** Starts the game and waits until the config's ads are in files. */
    private void startCached(String... names) throws Exception {
        start();
        long end = System.currentTimeMillis() + 8000;
        while (!files().containsAll(Arrays.asList(names)) && System.currentTimeMillis() < end) Thread.sleep(20);
        assertTrue(files().toString(), files().containsAll(Arrays.asList(names)));
        g.frames(1);
    }

    /** The ad activity the game asked for, run as the device would run it; null if none was asked for. */
    private AdBuddizActivity opened() {
        // Takes the started intent off the shadow's queue, so each call sees a new one.
        Intent intent = shadowOf(g.activity).getNextStartedActivity();
        if (intent == null) return null;
        assertEquals(AdBuddizActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the same intent, so the activity sees the extras the game sent.
        return Robolectric.buildActivity(AdBuddizActivity.class, intent).setup().get();
    }

    private AdBuddizActivity showAd() {
        ColoredPathGame.current.showAd();
        // One frame lets the game act on the request before its started activity is read.
        g.frames(1);
        return opened();
    }

    private static View child(View view, int... path) {
        // Each index picks a child of the current view group and goes one level deeper.
        for (int i : path) view = ((ViewGroup) view).getChildAt(i);
        return view;
    }

    private void idle(int millis) {
        // Advances the main looper's clock, running the tasks posted with a delay.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static JSONObject json(StubServer.Request r) throws Exception {
        return new JSONObject(r.body());
    }

    @Test
    public void startFetchesTheConfigAndCachesItsAdsToFiles() throws Exception {
        startCached(CACHED);

        StubServer.Request conf = StubServer.requests("/sdk/v1/updateConf").get(0);
        assertEquals("PUT", conf.method);
        assertEquals("TEST-PUBLISHER-KEY", json(conf).getString("pk"));
        assertEquals("3f2a9c41d07be815", json(conf).getString("a"));
        assertTrue(files().contains("ABZ-cfg.abz"));
        // Both images of the BOTH ad; the LAND ad is cached along with it.
        assertEquals(Arrays.asList("/sdk/v1/img/4711/101/P/LAND.png", "/sdk/v1/img/4711/101/P/PORT.png",
                "/sdk/v1/img/4711/102/P/LAND.png"), StubServer.requests("/sdk/v1/img/").stream().map(r -> r.path).sorted()
                .collect(Collectors.toList()));
        Bitmap port = BitmapFactory.decodeFile(new File(g.activity.getFilesDir(), CACHED[0]).getPath());
        // The cached portrait image decodes as 240 by 320.
        assertEquals(240, port.getWidth());
        assertEquals(320, port.getHeight());
    }

    @Test
    public void levelStartShowsTheCachedAdAndReportsTheImpression() throws Exception {
        startCached(CACHED);
        // Four seconds of frames, then a tap and one more second, bring the game to GameScreen as
        // asserted, and by then the ad has been asked for.
        g.seconds(4);
        g.tap(300, 700);
        g.seconds(1);
        assertTrue(g.screen() instanceof GameScreen);

        AdBuddizActivity ad = opened();
        assertNotNull(ad);
        assertEquals(1L, ad.getIntent().getLongExtra("ad", 0));
        // Path 0,0,0 inside the ad layout is the ad image, which must have a picture and a click
        // listener.
        ImageView image = (ImageView) child(AdDisplayer.adLayout, 0, 0, 0);
        assertNotNull(image.getDrawable());
        assertTrue(image.hasOnClickListeners());
        StubServer.Request impression = StubServer.await("/sdk/v1/adImpression/", 5000);
        assertEquals("/sdk/v1/adImpression/4711", impression.path);
        assertTrue("device ids go over HTTPS", impression.secure);
        assertEquals(1L, json(impression).getLong("i"));
        assertEquals("Default", json(impression).getString("p"));
        // The total impression count for ad 1 is kept in the ABZ-stats preferences.
        assertEquals(1, ad.getSharedPreferences("ABZ-stats", Context.MODE_PRIVATE).getInt("toti_1", 0));
    }

    @Test
    public void tapOnTheAdReportsTheClickAndOpensItsLinkFilledIn() throws Exception {
        startCached(CACHED);
        AdBuddizActivity ad = showAd();

        child(AdDisplayer.adLayout, 0, 0, 0).performClick();
        StubServer.Request click = StubServer.await("/sdk/v1/adClick/", 5000);
        assertEquals("/sdk/v1/adClick/4711", click.path);
        assertTrue("device ids go over HTTPS", click.secure);
        assertEquals(1L, json(click).getLong("i"));
        // The click opens the ad's link through the ad activity itself.
        Intent link = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market://details?id=com.example.tiles&referrer=4711-2f30edb0915b03dbe575c3d011475d09",
                link.getDataString());
        // The ad activity finishes after a delay, so 400 ms of looper time run first.
        idle(400);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void closeButtonAndTheGamesHideAdHideTheAd() throws Exception {
        startCached(CACHED);
        AdBuddizActivity ad = showAd();
        // Path 1,0 is the close button.
        child(AdDisplayer.adLayout, 1, 0).performClick();
        idle(400);
        assertTrue(ad.isFinishing());
        assertNull(AdDisplayer.adLayout);

        ad = showAd();
        // hideAd from the game closes the second ad the same way, and neither closing counts as a
        // click.
        ColoredPathGame.current.hideAd();
        idle(400);
        assertTrue(ad.isFinishing());
        assertEquals(0, StubServer.requests("/sdk/v1/adClick/").size());
    }

    @Test
    public void isAdReadyAnswersFromShowAdsChecks() throws Exception {
        startCached(CACHED);
        assertTrue(ColoredPathGame.current.isAdReady());

        // No network: nothing to show, nothing started.
        ConnectivityManager cm = (ConnectivityManager) g.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(ColoredPathGame.current.isAdReady());
        assertNull(showAd());
        // The network is restored so that the next check fails only because of the Android id.
        shadowOf(cm).setActiveNetworkInfo(network);
        assertTrue(ColoredPathGame.current.isAdReady());

        // No usable Android id: no tracking, no ad.
        Settings.Secure.putString(g.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        assertFalse(ColoredPathGame.current.isAdReady());
        assertNull(showAd());
    }

    @Test
    public void dailyAndTotalCapsStopTheAd() throws Exception {
        // Each day allows one showing, and the whole install allows two.
        AdServerAnswers.dailyCap = 1;
        AdServerAnswers.totalCap = 2;
        startCached(CACHED);
        assertNotNull(showAd());
        assertFalse(ColoredPathGame.current.isAdReady());
        assertNull(showAd());

        // The next day the daily count starts again, up to the total.
        ReflectionHelpers.setStaticField(AdStats.class, "today", new Date(DateUtil.getToday().getTime() - 86400000L));
        assertNotNull(showAd());
        // A second day shift cannot help, because the total of two has been reached.
        ReflectionHelpers.setStaticField(AdStats.class, "today", new Date(DateUtil.getToday().getTime() - 86400000L));
        assertFalse(ColoredPathGame.current.isAdReady());
        assertEquals(2, g.activity.getSharedPreferences("ABZ-stats", Context.MODE_PRIVATE).getInt("toti_1", 0));
    }

    @Test
    public void adOfAnInstalledPackageIsSkipped() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.tiles";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // Only the landscape ad's file is awaited, since the ad for the installed package is not
        // downloaded.
        startCached("ABZ-Ad_2_LAND.jpg");

        assertEquals(1, StubServer.requests("/sdk/v1/img/").size());
        assertFalse(files().contains("ABZ-Ad_1_PORT.jpg"));
        // Only the landscape ad is left, and the game stands upright.
        assertFalse(ColoredPathGame.current.isAdReady());
    }

    @Test
    public void blockedPlacementShowsNoAd() throws Exception {
        // Default is the placement name that the impression reports.
        AdServerAnswers.blockedPlacements.add("Default");
        startCached(CACHED);
        assertFalse(ColoredPathGame.current.isAdReady());
        assertNull(showAd());
    }

    private void awaitConfigs(int count) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (StubServer.requests("/sdk/v1/updateConf").size() < count && System.currentTimeMillis() < end) Thread.sleep(20);
        // An extra 200 ms lets any surplus request show up, so the exact count is checked.
        Thread.sleep(200);
        assertEquals(count, StubServer.requests("/sdk/v1/updateConf").size());
    }

    @Test
    public void staleConfigIsRefetchedAndAnUnknownKeyThenStopsTheAds() throws Exception {
        AdServerAnswers.updateSeconds = 1;
        startCached(CACHED);
        assertTrue(ColoredPathGame.current.isAdReady());
        // Waits past the config's one-second lifetime so the next start fetches it again.
        Thread.sleep(1100);
        // With no known publishers the server refuses the key.
        AdServerAnswers.publishers.clear();
        start();
        awaitConfigs(2);
        // The old config and its files are still there, but the 403 stops the ads.
        assertTrue(files().containsAll(Arrays.asList(CACHED)));
        assertFalse(ColoredPathGame.current.isAdReady());
        assertNull(showAd());
    }

    @Test
    public void configStoredFreshForThirtyDaysServesTheNextProcess() throws Exception {
        // A thirty-day lifetime keeps the stored config fresh across the restart.
        AdServerAnswers.updateSeconds = 30 * 86400;
        startCached(CACHED);
        g.finish();
        g = null;
        // Clearing the statics acts as a new process while the files and preferences stay.
        newProcess();
        start();
        // Only the first run's config request is counted, so the new process used the stored
        // config.
        awaitConfigs(1);
        assertTrue(ColoredPathGame.current.isAdReady());
    }

    @Test
    public void failedImageDownloadIsRetried() throws Exception {
        AdServerAnswers.imageFaults = 1;
        startCached(CACHED);
        // Three images plus one retry of the image that failed once.
        assertEquals(4, StubServer.requests("/sdk/v1/img/").size());
    }
}
