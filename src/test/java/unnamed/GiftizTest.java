/*
 * Runs the reward SDK inside the live game and checks what it leaves behind. The stub server
 * answers its launch, mission and try-now requests, and RewardAnswers sets status codes, error
 * counts and flags. Tests read back the SDK's preferences, toasts, the menu button's texture and
 * the activities it started. SDK work finishes off the UI thread, so waitFor keeps drawing frames
 * until a condition holds or ten seconds pass. SDK statics are reset before each test and the
 * server answers after it, so tests do not depend on their order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.webkit.WebView;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.purplebrain.giftiz.sdk.GiftizWebViewActivity;

import host.RewardAnswers;
import host.StubServer;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.util.ReflectionHelpers;

/** The reward SDK (Giftiz) through the game: launch, menu button, web view, mission, try-now URL. */
@RunWith(RobolectricTestRunner.class)
public class GiftizTest {
    /**
     * These request paths, as recorded by the stub server, are used both to await a call and to
     * count how many were sent.
     */
    private static final String LAUNCH = "/resources/sdk/app_launch_v1", MISSION = "/resources/sdk/mission_complete_v1",
            TRY_NOW = "/resources/sdk/try_now_url_v1";
    private final Application app = RuntimeEnvironment.getApplication();
    private GameHost g;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // The SDK's statics outlive a test: no toast counts as shown, no pause is remembered, the
        // log flag is read again.
        ToastBanner.clearToastShown();
        ReflectionHelpers.setStaticField(GiftizLifecycleHandler.class, "lastPauseTime", 0L);
        ReflectionHelpers.setStaticField(GiftizLogger.class, "logEnabled", null);
    }

    @After
    public void tearDown() {
        if (g != null) g.finish();
        RewardAnswers.reset();
    }

    private void installGiftiz() {
        PackageInfo giftiz = new PackageInfo();
        giftiz.packageName = "com.purplebrain.giftiz";
        // Registering a package with this name makes the SDK's install check see the app as
        // present. Tests that skip this run as if it were absent, unless the manifest flags a test
        // partner.
        shadowOf(app.getPackageManager()).installPackage(giftiz);
    }

    /** The manifest's meta-data the SDK reads. */
    private Bundle metaData() {
        // The bundle is changed in place, so a put here reaches the SDK's next read without
        // restarting the game, as the partner-key loop relies on.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    /** Draws frames (the UI thread's posts run) until the SDK's background work shows. */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for at most ten seconds of real time. Each pass draws one frame so
        // runnables that background threads posted to the UI thread get to run.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            g.frames(1);
        }
        // On timeout, the failure message lists every request the server saw.
        assertTrue("timed out; sent: " + StubServer.requests(), done.getAsBoolean());
    }

    private Sprite giftizButton() {
        return ReflectionHelpers.getField(MainScene.instance, "giftizSprite");
    }

    private Texture badge(String look) {
        return ReflectionHelpers.getField(MainScene.instance.assets, look);
    }

    /** Starts the game and waits for the menu and for the first answers (launch only with Giftiz there). */
    private void startToMenu() throws Exception {
        g = GameHost.start();
        g.seconds(4);
        SharedPreferences p = prefs("GIFTIZ_SDK_PARAMETERS");
        // A launch request is only expected when the app is installed or the manifest flags a test
        // partner. Otherwise the wait covers only the try-now time, which every start records.
        boolean launches = GiftizInstallDetector.isGiftizInstalled(app) || GiftizMetaData.isTestPartner(app);
        waitFor(() -> p.contains("tryNowUrlRequestTime") && (!launches || p.contains("launchRequest")));
    }

    /** Leaves the app for a while and comes back: the SDK's onPause, then its onResume. */
    private void away(Runnable meanwhile) {
        g.pause();
        // The callback runs between pause and resume, so whatever it changes is what the SDK's
        // onResume sees.
        meanwhile.run();
        g.resume();
    }

    /** Moves a stored time back by the given milliseconds. */
    private void agePref(String key, long millis) {
        SharedPreferences p = prefs("GIFTIZ_SDK_PARAMETERS");
        // Subtracting makes the stored time look older; a missing key starts from 0. For example,
        // aging launchRequest by 3600001 puts it one millisecond past the 3600000 ms known-user
        // frequency.
        p.edit().putLong(key, p.getLong(key, 0L) - millis).commit();
    }

    @Test
    public void launchOnResumeStoresUserFrequenciesAndFlagsAndWelcomesBackAfterFiveMinutes() throws Exception {
        installGiftiz();
        RewardAnswers.inAppPromo = true;
        startToMenu();
        JSONObject body = new JSONObject(StubServer.await(LAUNCH, 1000).body());
        assertEquals("3f2a9c41d07be815", body.getString("d"));
        assertEquals("test-partner-key", body.getString("pk"));
        // The launch body carries d and pk. Here f is true with the package installed; it is false
        // in the test-partner test, where nothing is installed.
        assertTrue(body.getBoolean("f"));
        SharedPreferences p = prefs("GIFTIZ_SDK_PARAMETERS");
        assertEquals("user-3f2a9c41d07be815", p.getString("user", null));
        // The stored frequencies are milliseconds: 3600000 is one hour for a known user and 600000
        // is ten minutes for an unknown one.
        assertEquals(3600000, p.getInt("userKnownLaunchFreq", 0));
        assertEquals(600000, p.getInt("userUnknownLaunchFreq", 0));
        assertTrue(p.getBoolean("launchRequestActive", false) && p.getBoolean("missionCompleteRequestActive", false));
        // The read defaults to true, so passing proves false was actually stored.
        assertFalse(p.getBoolean("inAppPurchaseRequestActive", true));
        assertTrue(ShadowToast.showedToast("Giftiz: welcome user-3f2a9c41d07be815!"));
        assertTrue(ShadowToast.showedToast("Giftiz: a purchase in this game earns you a gift!"));

        // Back within the launch frequency: no launch; the greeting comes only after five minutes away.
        int toasts = ShadowToast.shownToastCount();
        // An immediate return is within both the launch frequency and the five-minute greeting
        // gap, so the toast count must not change.
        away(() -> { });
        g.frames(2);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The SDK reads System.currentTimeMillis(), which Robolectric leaves on the real clock: the pause is moved back.
        away(() -> ReflectionHelpers.setStaticField(GiftizLifecycleHandler.class, "lastPauseTime",
                System.currentTimeMillis() - 301000L));
        g.frames(2);
        // 301000 ms is five minutes and one second, just past the gap. One new toast appears, but
        // the request count below stays at one because the hour has not passed.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Giftiz: welcome user-3f2a9c41d07be815!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StubServer.requests(LAUNCH).size());
    }

    @Test
    public void menuButtonShowsTheStoredLook() throws Exception {
        // The clicked flag is set before start, so the menu's first show must pick the plain
        // texture, not the badge.
        prefs("GIFTIZ_SDK_STATE").edit().putBoolean("hasClickedGiftizLogoOnce", true).commit();
        startToMenu();
        assertEquals(badge("giftizTexture"), giftizButton().getTexture());
    }

    @Test
    public void appWithoutMetaDataStillShowsTheMenuButton() throws Exception {
        // Without meta-data the SDK has no partner key. Only the splash is waited out, with no
        // request awaited, and the button still wears the badge.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        g = GameHost.start();
        g.seconds(4);
        assertEquals(badge("giftizBadgeTexture"), giftizButton().getTexture());
    }

    @Test
    public void tapOnMenuButtonPlaysSoundAndOpensWebViewOnTheTryNowPage() throws Exception {
        startToMenu();
        Sprite button = giftizButton();
        assertEquals(badge("giftizBadgeTexture"), button.getTexture());
        // Tapping the sprite's centre must play exactly one tone, start the web view activity, and
        // switch the badge to the plain texture.
        g.tap(button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 2);
        g.frames(2);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GiftizWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // Clicked once: the badge is gone.
        assertEquals(badge("giftizTexture"), button.getTexture());
        // Building the activity from the captured intent shows which URL its web view was told to
        // load. It is the try-now URL the start fetched.
        GiftizWebViewActivity page = Robolectric.buildActivity(GiftizWebViewActivity.class, opened).setup().get();
        WebView web = page.findViewById(ResourceIdLookup.getIdResource("gdk_webview", page));
        assertEquals("http://sdk.rewards.example/try_now?d=3f2a9c41d07be815", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withKnownUserTheTapNeedsNetworkElseShowsTheNoNetworkDialog() throws Exception {
        installGiftiz();
        startToMenu();
        // With the app installed the user is known, and opening goes straight to the web view
        // while a network is present.
        ColoredPathGame.current.openGiftiz();
        g.frames(1);
        assertEquals(GiftizWebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second open starts nothing and an alert with the no-network
        // message appears instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ColoredPathGame.current.openGiftiz();
        g.frames(1);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("No network connection. Please try again later.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void missionCompleteAfterTwentySolvedLevelsReportsShowsToastAndWarnsUntilAccepted() throws Exception {
        installGiftiz();
        startToMenu();
        // Nineteen solves are counted directly. The tap on Play and the tap at (300, 512) in the
        // level must then raise the prompt and the mission toast.
        RewardAnswers.serverErrors = 1;
        for (int i = 0; i < 19; i++) LevelProgress.INSTANCE.incrementSolved();
        g.tap(300, 700);
        g.seconds(1);
        g.tap(300, 512);
        g.seconds(1);
        assertTrue(ColoredPathGame.current.isPromptShown());
        assertTrue(ShadowToast.showedToast("Giftiz: mission complete!"));
        // Refused once (503): the mission waits and the button warns; the retry a second later is accepted.
        waitFor(() -> StubServer.requests(MISSION).size() == 1);
        // The refused first send keeps MissionState true and the button on the warning texture.
        // Once the retry is accepted both revert, and exactly two requests exist.
        waitFor(() -> giftizButton().getTexture() == badge("giftizWarningTexture"));
        assertTrue(MissionState.isMissionComplete(app));
        waitFor(() -> giftizButton().getTexture() == badge("giftizBadgeTexture"));
        assertFalse(MissionState.isMissionComplete(app));
        assertEquals(2, StubServer.requests(MISSION).size());
        // The accepted mission body carries only d and pk, unlike the launch body's extra f.
        assertEquals("{\"d\":\"3f2a9c41d07be815\",\"pk\":\"test-partner-key\"}", StubServer.requests(MISSION).get(1).body());
        // Finished once: it is not reported again.
        ColoredPathGame.current.showPrompt();
        // The real-time sleep gives a background send the chance to appear, so the unchanged count
        // shows the second prompt sent nothing.
        Thread.sleep(200);
        assertEquals(2, StubServer.requests(MISSION).size());
    }

    @Test
    public void tryNowUrlIsFetchedOnTheFirstStart() throws Exception {
        startToMenu();
        SharedPreferences p = prefs("GIFTIZ_SDK_PARAMETERS");
        assertEquals("http://sdk.rewards.example/try_now?d=3f2a9c41d07be815", p.getString("tryNowUrl", null));
        // 86400000 ms is one day between try-now fetches; the request sends d and pk as a query
        // string.
        assertEquals(86400000, p.getInt("tryNowUrlFreq", 0));
        assertEquals("d=3f2a9c41d07be815&pk=test-partner-key", StubServer.requests(TRY_NOW).get(0).query);
    }

    @Test
    public void refusedLaunchStoresNothingAndANewPartnerKeyDropsTheUser() throws Exception {
        installGiftiz();
        startToMenu();
        // Another key (403), then none (400): each drops the stored user and launch time and is sent again.
        for (String key : new String[] { "other-key", "" }) {
            // The count is captured before the pause, and the key changes while paused. Resume
            // must therefore send exactly one new launch carrying that key.
            int launches = StubServer.requests(LAUNCH).size();
            away(() -> metaData().putString("GIFTIZ_PARTNER_KEY", key));
            waitFor(() -> StubServer.requests(LAUNCH).size() == launches + 1);
            // The short sleep lets the refused answer be handled before the removed preferences
            // are checked.
            Thread.sleep(200);
            assertEquals(key, new JSONObject(StubServer.requests(LAUNCH).get(launches).body()).getString("pk"));
            assertFalse(prefs("GIFTIZ_SDK_PARAMETERS").contains("user"));
            assertFalse(prefs("GIFTIZ_SDK_PARAMETERS").contains("launchRequest"));
        }
    }

    @Test
    public void serverErrorsAreRetriedASecondLater() throws Exception {
        installGiftiz();
        // With two errors queued, launch and try-now each end up sent twice. The stored user shows
        // the retries were accepted.
        RewardAnswers.serverErrors = 2;
        startToMenu();
        assertEquals(2, StubServer.requests(LAUNCH).size());
        assertEquals(2, StubServer.requests(TRY_NOW).size());
        assertEquals("user-3f2a9c41d07be815", prefs("GIFTIZ_SDK_PARAMETERS").getString("user", null));
    }

    @Test
    public void testPartnerLaunchesWithoutGiftizAndEachRequestWaitsForItsFrequency() throws Exception {
        // Only the manifest flag is set here, with no package installed, yet a launch is still
        // sent.
        metaData().putBoolean("GIFTIZ_TEST_PARTNER", true);
        startToMenu();
        assertFalse(new JSONObject(StubServer.requests(LAUNCH).get(0).body()).getBoolean("f"));
        // An immediate return is within every frequency, so no second launch or try-now goes out.
        away(() -> { });
        Thread.sleep(200);
        assertEquals(1, StubServer.requests(LAUNCH).size());
        assertEquals(1, StubServer.requests(TRY_NOW).size());
        // A known user (test partner) is launched after userKnownLaunchFreq; the try-now URL after its own.
        away(() -> {
            // Each stored time is aged one millisecond past its frequency, one hour and one day,
            // so resume sends both again.
            agePref("launchRequest", 3600001L);
            agePref("tryNowUrlRequestTime", 86400001L);
        });
        waitFor(() -> StubServer.requests(LAUNCH).size() == 2 && StubServer.requests(TRY_NOW).size() == 2);
        // A finished mission is sent again only for a test partner.
        ColoredPathGame.current.showPrompt();
        // Two prompts must give two mission requests, while with the app installed a second prompt
        // sends nothing.
        ColoredPathGame.current.showPrompt();
        waitFor(() -> StubServer.requests(MISSION).size() == 2);
    }

    @Test
    public void withoutDeviceIdNothingIsSentAndTheWifiAddressStandsInForIt() throws Exception {
        installGiftiz();
        startToMenu();
        // A null ANDROID_ID and no Wi-Fi permission leave no device identifier. The aged launch
        // and the prompt send nothing, and the prompt is not shown.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        away(() -> agePref("launchRequest", 3600001L));
        ColoredPathGame.current.showPrompt();
        Thread.sleep(300);
        assertEquals(1, StubServer.requests(LAUNCH).size());
        assertTrue(StubServer.requests(MISSION).isEmpty());
        assertFalse(ColoredPathGame.current.isPromptShown());
        // Granting the permission lets the next launch go out, with the Wi-Fi address in d.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        away(() -> { });
        waitFor(() -> StubServer.requests(LAUNCH).size() == 2);
        assertEquals("02:00:00:00:00:00", new JSONObject(StubServer.requests(LAUNCH).get(1).body()).getString("d"));
    }
}
