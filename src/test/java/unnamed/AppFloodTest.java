/*
 * Drives the ad and notification SDK through the game's own start under Robolectric, with every
 * HTTP call answered by StubServer and checked afterwards through its recorded requests. Each test
 * starts the game, or calls the SDK directly, then waits with until() while the SDK's worker
 * threads talk to the server and the main looper is idled. It then checks prefs, SDK statics,
 * broadcasts, started activities and posted notifications. setUp and tearDown both call reset(),
 * so no SDK static carries over between tests, and tearDown also restores the AppFloodAnswers
 * switches that single tests change.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.appflood.AFFullScreenActivity;
import com.appflood.AFListActivity;
import com.appflood.AFNotificationService;
import com.appflood.notification.NotificationActivity;

import host.AppFloodAnswers;
import host.StubServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ad-list and notification SDK (AppFlood) as the game starts it: GameActivity.initAds() inits
 * it, the connection goes to the stand-in server (host.AppFloodAnswers). The SDK keeps its state in
 * statics (AppFloodManager, NotificationCenter, ServiceController, Constants, SdkRuntime), which a
 * new process would start empty: reset() empties them before each test, as a process start does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFloodTest {
    /**
     * The game this test started, or null when a test starts the SDK without one; tearDown
     * finishes it.
     */
    private GameHost g;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by startService so tearDown can destroy the service it built.
     */
    private org.robolectric.android.controller.ServiceController<AFNotificationService> service;

    @Before
    public void setUp() throws Exception {
        // Runs before any SDK code, so each test begins with the empty statics of a fresh process.
        reset();
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        if (g != null) g.finish();
        if (service != null) service.destroy(); // its timer would tick into later tests
        // Puts back the default server answers, because single tests set connectStatus to 503 to
        // fail the connection.
        AppFloodAnswers.connectStatus = 200;
        AppFloodAnswers.listType = 3;
        reset();
    }

    /**
     * Clears the timer, handler and virtual id, and nulls each field of AppFloodManager,
     * NotificationCenter and ServiceController whose type is that same class, which are the fields
     * holding their shared instances. It also empties the Constants queue and session values and
     * turns the enable flags back on.
     */
    static void reset() throws Exception {
        // The timer is cancelled before it is dropped, because nulling the reference alone would
        // leave its thread running tasks into the next test.
        if (SdkRuntime.timer != null) SdkRuntime.timer.cancel();
        SdkRuntime.timer = null;
        SdkRuntime.mainHandler = null;
        SdkRuntime.virtualId = null;
        for (Class<?> c : new Class<?>[] { AppFloodManager.class, NotificationCenter.class, ServiceController.class })
            for (Field f : c.getDeclaredFields())
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
        ReflectionHelpers.<List<?>>getStaticField(Constants.class, "queue").clear();
        Constants.connected = false;
        Constants.token = Constants.reportUrl = Constants.notificationUrl = Constants.listUrl = null;
        Constants.notificationsEnabled = Constants.serviceEnabled = true;
        Constants.errorCallback = null;
        Constants.setDismissCallback(null);
        // drainPermits followed by release leaves exactly one permit, whatever the count was
        // before. Tests read availablePermits() == 0 as "a retry is scheduled", so a leftover
        // count would mislead them.
        Constants.reconnectLock.drainPermits();
        Constants.reconnectLock.release();
    }

    /** Idles the main looper until the condition holds (the SDK's requests run on their threads). */
    static void until(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 8 s and fails with the description once time runs out.
        // Idling the main looper each round runs the callbacks that worker threads posted, which
        // the conditions usually depend on.
        for (long end = System.currentTimeMillis() + 8000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private GameHost startConnected() throws Exception {
        g = GameHost.start();
        // GameHost.start runs the game's ad init, and the connection finishes on another thread,
        // so Constants.connected is polled.
        until("the connection", () -> Constants.connected);
        return g;
    }

    private AFNotificationService startService(Intent intent) {
        // Only create() is called, so onStartCommand never runs; tests drive the service's work by
        // running ServiceTask themselves.
        service = Robolectric.buildService(AFNotificationService.class, intent).create();
        return service.get();
    }

    /**
     * True once the server's two notifications are in the list; a null list means no fetch has
     * finished yet.
     */
    private static boolean fetched() {
        ArrayList list = NotificationCenter.getInstance().notificationList;
        return list != null && list.size() == 2;
    }

    private static List<StubServer.Request> calls(String path) {
        List<StubServer.Request> found = new ArrayList<StubServer.Request>();
        for (StubServer.Request r : StubServer.requests())
            if ((r.path + "?" + r.query).startsWith(path)) found.add(r);
        return found;
    }

    private static boolean called(String path) {
        return !calls(path).isEmpty();
    }

    private Intent started(String what) {
        // Consumes started activities in order until one matches by action or by component class
        // name; the activities skipped on the way are gone for later calls.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;)
            if (what.equals(i.getAction()) || i.getComponent() != null && i.getComponent().getClassName().equals(what))
                return i;
        throw new AssertionError("not started: " + what);
    }

    private static boolean shows(ImageView view) {
        // An image counts as arrived once the view holds a BitmapDrawable, rather than any other
        // drawable or none.
        return view.getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void connectionStoresTheSessionValues() throws Exception {
        startConnected();
        // The first /connect request's form body carries the app id and key that the game passes
        // to init.
        Map<String, String> sent = StubServer.form(calls("/connect").get(0).body());
        assertEquals("coloredpath", sent.get("app_id"));
        assertEquals("coloredpath-key", sent.get("app_key"));
        assertEquals("63", sent.get("sdk_version"));
        assertEquals(SdkRuntime.virtualId, sent.get("vid"));
        assertEquals(app.getPackageName(), sent.get("pkg"));
        // Each session value is held in Constants and also written to prefs, which a restarted
        // process reads back (see restartedNotificationServiceFetchesWithTheStoredSession).
        assertEquals(Constants.token, Prefs.getString(app, "token"));
        assertTrue(Constants.token.endsWith(SdkRuntime.virtualId.substring(0, 8)));
        assertEquals("http://appflood.example/af/static/", Prefs.getString(app, "static_url"));
        assertEquals(Constants.notificationUrl, Prefs.getString(app, "get_notification"));
        assertEquals("http://appflood.example/af/report", Constants.reportUrl);
        assertEquals("1", Prefs.getString(app, "noti_type"));
        assertEquals("1", Prefs.getString(app, "is_notification"));
    }

    @Test
    public void virtualIdIsAskedForAndTheReplyReported() throws Exception {
        startConnected();
        Intent ask = null;
        // After connecting, the SDK broadcasts a request for the virtual id; the last matching
        // broadcast is the one kept.
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if ("com.papayamobile.ACTION_GET_VIRTUAL_ID".equals(i.getAction())) ask = i;
        assertEquals(app.getPackageName(), ask.getStringExtra("packageName"));
        assertEquals("1.50", ask.getStringExtra("version"));

        // Answers as another app would, with a different package name; the SDK forwards this reply
        // to the report URL.
        app.sendBroadcast(new Intent("com.papayamobile.ACTION_RETURN_VIRTUAL_ID")
                .putExtra("vid", "0123456789abcdef0123456789abcdef").putExtra("packageName", "com.example.other"));
        until("the report", () -> called("/af/report"));
        String data = StubServer.form(calls("/af/report").get(0).body()).get("data");
        // The report's data field is URL-safe Base64 of a JSON object that holds the reply's vid
        // and package name.
        JSONObject reply = new JSONObject(new String(Base64.getUrlDecoder().decode(data), "UTF-8"));
        assertEquals("0123456789abcdef0123456789abcdef", reply.getString("vid"));
        assertEquals("com.example.other", reply.getString("packageName"));
    }

    @Test
    public void notificationIsFetchedPostedAndItsTapOpensTheTarget() throws Exception {
        startConnected();
        until("the first fetch", () -> called("/af/get_notification")); // sent on its own thread
        Map<String, String> fetch = StubServer.form(calls("/af/get_notification").get(0).body());
        assertEquals(Constants.token, fetch.get("token"));
        // The SDK asks the system to start the notification service after the fetch; Robolectric
        // only records that request, so the test builds the service from the recorded intent.
        until("the service start", () -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AFNotificationService.class.getName(), start.getComponent().getClassName());
        AFNotificationService service = startService(start);

        new ServiceTask(service, (byte) 0).run(); // the service timer's tick
        // Each fetched notification gets a show ping, even though only one notification is posted
        // at a time.
        until("the show pings", () -> called("/af/ping?show=n1") && called("/af/ping?show=n2"));
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Game " + SdkRuntime.virtualId.substring(0, 4) + "1", shadowOf(n).getContentTitle());

        // The notification's content intent targets NotificationActivity, so creating that
        // activity with the saved intent plays the user's tap.
        Robolectric.buildActivity(NotificationActivity.class, shadowOf(n.contentIntent).getSavedIntent()).create();
        assertEquals("market://details?id=com.example.game1", started(Intent.ACTION_VIEW).getDataString());
        until("the click report", () -> called("/af/click?n=1"));
        assertEquals(SdkRuntime.virtualId, StubServer.form(calls("/af/click").get(0).body()).get("vid"));
        // After the first notification is posted and tapped, the second one still waits in the
        // controller.
        assertEquals(1, ServiceController.getInstance().pendingCount());
    }

    @Test
    public void winScreenButtonShowsTheListWithItemsIconsAndTabs() throws Exception {
        startConnected();
        // Four seconds let the splash hand over to the menu.
        g.seconds(4);
        // The constructor sets WinScreen.instance, which the next line passes to switchScreen.
        new WinScreen();
        ColoredPathGame.current.switchScreen(WinScreen.instance);
        // Two frames let the screen build its buttons before the tap lands on one.
        g.frames(2);
        g.tap(300, 880); // "Give me more !"
        // The button opens the list activity by way of the main looper, so the looper is idled
        // before the started activity is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AFListActivity list = Robolectric.buildActivity(AFListActivity.class, started(AFListActivity.class.getName()))
                .setup().get();
        until("the list", () -> list.tabHost.getVisibility() == View.VISIBLE);
        assertEquals(0, list.tabHost.getCurrentTab());
        ListView games = list.gameList;
        // Robolectric lays nothing out on its own; measuring and laying out the list makes its
        // adapter create the child views read below.
        games.measure(600, 1000);
        games.layout(0, 0, 600, 1000);
        AdItemView first = (AdItemView) games.getChildAt(1); // after the header
        assertEquals("App g1", first.title.getText().toString());
        assertEquals("More of g1", first.description.getText().toString());
        until("the icons and tab images", () -> shows(first.icon) && shows((ImageView) list.gameTabIcon)
                && shows((ImageView) list.otherTabIcon) && list.closeButton.getBackground() instanceof BitmapDrawable);
        assertTrue(called("/af/static/game_tab_selected.png") && called("/af/static/newclose.png"));
        until("the show pings", () -> called("/af/ping?show=g1") && called("/af/ping?show=g2"));

        // Switching tabs loads the other tab's selected image from the static URL.
        list.tabHost.setCurrentTab(1);
        until("the other tab's image", () -> called("/af/static/other_tab_selected.png"));
        ListView others = list.otherList;
        others.measure(600, 1000);
        others.layout(0, 0, 600, 1000);
        // Child 0 is the header, so child 2 is the second item, o2.
        others.getChildAt(2).performClick();
        // its click_url comes Base64-encoded
        assertEquals("market://details?id=com.example.o2", started(Intent.ACTION_VIEW).getDataString());
        until("the click ping", () -> called("/af/ping?back=o2"));

        list.closeButton.performClick();
        until("the close", list::isFinishing);
    }

    @Test
    public void fullScreenAdIsShownTappedAndClosed() throws Exception {
        startConnected();
        AdSdk.showFullScreen(g.activity);
        Intent open = started(AFFullScreenActivity.class.getName());
        assertTrue(open.getBooleanExtra("isFull", false));
        assertTrue(open.getBooleanExtra("isPortrait", false));
        AFFullScreenActivity full = Robolectric.buildActivity(AFFullScreenActivity.class, open).setup().get();
        // clickTarget is set only once the first ad's image is shown.
        until("the first ad", () -> full.container.clickTarget != null && shows((ImageView) full.container.clickTarget));
        View first = full.container.clickTarget;

        full.container.view.performClick(); // a tap beside the ad counts (APPFLOOD_CLICK_MODE 1)
        assertEquals("http://appflood.example/go/full1", started(Intent.ACTION_VIEW).getDataString());
        until("the click ping", () -> called("/af/ping?full=1"));
        // A click moves the container on to another ad and marks it finished.
        assertNotSame(first, full.container.clickTarget);
        assertTrue(full.container.finished);
        until("the second ad", () -> called("/af/static/full2.png"));

        ((android.view.ViewGroup) full.container.view.getParent()).getChildAt(1).performClick(); // Close
        assertTrue(full.isFinishing());
    }

    @Test
    public void noNetworkShowsTheAlertWithTheWirelessSettings() throws Exception {
        // A 503 fails the connect, which schedules a retry and takes the lock's only permit.
        AppFloodAnswers.connectStatus = 503;
        g = GameHost.start();
        until("the connection attempt", () -> called("/connect") && Constants.reconnectLock.availablePermits() == 0);
        // Asked for the list while unconnected, the SDK puts up a progress dialog.
        AdSdk.showList(g.activity);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        new ReconnectTask().run(); // the retry, which the SDK timer runs 10 s after the failure
        assertFalse(progress.isShowing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Constants.dialogMessage, shadowOf(alert).getMessage().toString());
        // The positive button opens the wireless settings; the connection stays down.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        started(Settings.ACTION_WIRELESS_SETTINGS);
        assertFalse(Constants.connected);
    }

    @Test
    public void failedOrRefusedConnectionKeepsActionsQueuedUntilTheRetrySucceeds() throws Exception {
        AppFloodAnswers.connectStatus = 503;
        g = GameHost.start();
        until("a retry to be scheduled", () -> called("/connect") && Constants.reconnectLock.availablePermits() == 0);
        AppFloodAnswers.connectStatus = 200;
        Constants.appId = null; // the server refuses (ret 1) a connection without app_id
        new ReconnectTask().run();
        // Two connects so far: the failed first and this refused one. While refused, no token is
        // stored and no virtual-id broadcast is sent.
        assertEquals(2, calls("/connect").size());
        assertFalse(Constants.connected);
        assertNull(Prefs.getString(app, "token"));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        Constants.appId = "coloredpath";
        // With the app id back, the retry connects and the work queued since start runs: the
        // virtual-id request and the first notification fetch.
        new ReconnectTask().run();
        until("the connection", () -> Constants.connected);
        assertEquals("com.papayamobile.ACTION_GET_VIRTUAL_ID", shadowOf(app).getBroadcastIntents().get(0).getAction());
        until("the first notification fetch", () -> called("/af/get_notification"));
    }

    @Test
    public void refusedAnswersLeaveTheScreensEmpty() throws Exception {
        startConnected();
        // Taking the recorded service start shows the first batch was handled, and it clears the
        // record for the null check below.
        until("the first notifications", () -> shadowOf(app).getNextStartedService() != null);
        Constants.token = "expired";
        NotificationCenter.getInstance().loaded = false; // set by the first batch
        NotificationCenter.getInstance().fetchNotifications();
        until("the refused fetch", () -> calls("/af/get_notification").size() == 2);
        // The refused answer is handled on a worker thread with no state to wait on, so the test
        // sleeps briefly and then idles the looper to run anything that thread posted.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NotificationCenter.getInstance().notificationList.isEmpty());
        assertNull(shadowOf(app).getNextStartedService());

        // Opened with no intent and an empty notification list, the activity shows its plain list
        // of header and footer and hides the tabs.
        AFListActivity list = Robolectric.buildActivity(AFListActivity.class).setup().get();
        until("the empty list", () -> list.listView.getVisibility() == View.VISIBLE);
        assertEquals(2, list.listView.getAdapter().getCount()); // header and footer only
        assertEquals(View.GONE, list.tabHost.getVisibility());

        AFFullScreenActivity full = Robolectric.buildActivity(AFFullScreenActivity.class).setup().get();
        until("the refused ad", () -> called("/af/full"));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // With no ad loaded, a tap beside the ad starts nothing.
        full.container.view.performClick();
        assertNull(full.container.clickTarget);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void storedVirtualIdIsKeptAcrossStartsAndAMalformedOneReplaced() throws Exception {
        startConnected();
        String vid = SdkRuntime.virtualId;
        // The stored ppyid differs from the vid held in memory.
        String stored = app.getSharedPreferences("ppy_cross", 0).getString("ppyid", null);
        assertNotEquals(vid, stored);
        reset(); // a new process
        AppFloodManager.getInstance().init(app, "coloredpath", "coloredpath-key");
        // init sets the vid from the stored value synchronously, before any connection.
        assertEquals(vid, SdkRuntime.virtualId);
        until("the second connection", () -> Constants.connected);
        assertEquals(vid, lastConnectionVid());

        // Dropping two characters makes the stored value malformed, so the next init creates a new
        // 32-character vid and stores it.
        app.getSharedPreferences("ppy_cross", 0).edit().putString("ppyid", stored.substring(2)).commit();
        reset();
        AppFloodManager.getInstance().init(app, "coloredpath", "coloredpath-key");
        assertNotEquals(vid, SdkRuntime.virtualId);
        assertEquals(32, SdkRuntime.virtualId.length());
        assertNotEquals(stored.substring(2), app.getSharedPreferences("ppy_cross", 0).getString("ppyid", null));
        until("the connection with the new id", () -> Constants.connected);
        assertEquals(SdkRuntime.virtualId, lastConnectionVid());
    }

    /**
     * Returns the vid from the latest /connect body; tests that connect twice need that one, not
     * the first.
     */
    private static String lastConnectionVid() {
        List<StubServer.Request> sent = calls("/connect");
        return StubServer.form(sent.get(sent.size() - 1).body()).get("vid");
    }

    @Test
    public void postedNotificationStaysItsShowTimeAndTheNextWaitsItsDelay() throws Exception {
        startConnected();
        until("the notifications", AppFloodTest::fetched);
        AFNotificationService service = startService(null);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long before = System.currentTimeMillis();
        new ServiceTask(service, (byte) 0).run(); // answer: show_time 60 s, delay_time 30 s
        long after = System.currentTimeMillis();
        ServiceController controller = ServiceController.getInstance();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // isReady takes the time to check against. before and after bracket the post time, so "not
        // ready at before + 59 s" and "ready at after + 60 s" hold however long run() took.
        assertFalse(controller.isReady(before + 59000));
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertTrue(controller.isReady(after + 60000));
        // Once the 60 s show time has passed, the controller has cancelled the posted
        // notification.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // A new post is tapped at once, so the next one waits out its 30 s delay: not ready at
        // before + 29 s, ready at after + 30 s.
        controller.post(new JSONObject(), after);
        controller.setActive(false); // tapped at once
        assertFalse(controller.isReady(before + 29000));
        assertTrue(controller.isReady(after + 30000));
    }

    @Test
    public void restartedNotificationServiceFetchesWithTheStoredSession() throws Exception {
        startConnected();
        String token = Constants.token;
        reset(); // the system restarts the sticky service in a new process
        // The service is started with no intent, as a sticky restart passes none; it reads the
        // token from prefs.
        AFNotificationService service = startService(null);
        new ServiceTask(service, (byte) 0).run();
        // The first fetch came from the game's own start and the second comes from the restarted
        // service.
        until("the fetch", () -> calls("/af/get_notification").size() == 2);
        assertEquals(token, StubServer.form(calls("/af/get_notification").get(1).body()).get("token"));
        until("the notifications", AppFloodTest::fetched);
    }
}
