/*
 * Holds AppFlood's session values as static fields and holds back every SDK action until the
 * server handshake succeeds. The queue list also serves as the lock: enqueue and onConnected both
 * read or change connected and the queue under it. An action is therefore either run at once or
 * drained later. reconnectLock's single permit limits the scheduling of ReconnectTask.
 * errorCallback and dismissCallback are the waiting screen's alert and dismiss hooks.
 */
package unnamed;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;

/**
 * AppFlood's static state and its connection to the server. The connection is made on the SDK
 * timer the first time an action is queued: a form POST to AdConfig.serverUrl that must answer
 * ret 0 with the session's token and URLs. They are kept in Prefs for the notification service.
 * Then the queued actions run on the main thread and the first notification fetch goes out. A
 * failure shows the no-network alert (if a screen waits) and retries after RECONNECT_DELAY.
 */
public final class Constants {
	public static String token;
	public static String staticUrl;
	public static String notificationUrl;
	public static String reportUrl;
	public static String listUrl;
	public static String fullScreenUrl;
	public static int sdkVersion;
	public static String appId;
	public static String appKey;
	public static boolean notificationsEnabled = true;
	public static boolean serviceEnabled = true;

	public static String progressMessage = "Loading...";
	public static String dialogMessage = "No network connection. Check your wireless settings.";
	public static String positiveText = "Settings";
	public static String negativeText = "Cancel";

	// Run when the connection fails (the alert), or dropped when it succeeds.
	public static Action errorCallback;
	/**
	 * Performed once, on success, to dismiss the waiting dialog; cleared on failure.
	 */
	private static Action dismissCallback;

	/**
	 * One permit: only the caller that takes it schedules a ReconnectTask.
	 */
	static final Semaphore reconnectLock = new Semaphore(1);
	static final long RECONNECT_DELAY = 10000;
	/**
	 * volatile because reconnect reads it on the SDK timer while onConnected writes it on the main
	 * thread.
	 */
	static volatile boolean connected = false;
	/**
	 * Guarded by its own monitor; holds the Actions that wait for the connection.
	 */
	private static final ArrayList queue = new ArrayList();

	// The answer's values, each stored in Prefs under its own name.
	private static final String[] KEYS = { "token", "static_url", "get_notification", "report_url",
			"list_url", "full_url", "noti_type", "is_notification" };

	public static void setDismissCallback(Action action) {
		dismissCallback = action;
	}

	/**
	 * Runs the action at once when connected; otherwise queues it and starts the connection.
	 */
	public static void enqueue(Action action) {
		synchronized (queue) {
			if (!connected) {
				queue.add(action);
				// Only the caller that gets the permit schedules the handshake, so many early
				// actions start a single connection.
				if (reconnectLock.tryAcquire()) {
					SdkRuntime.schedule(new ReconnectTask(), 0L);
				}
				return;
			}
		}
		// Runs outside the lock, so a slow action does not hold up other enqueue calls.
		action.perform();
	}

	/**
	 * The handshake; runs on the SDK timer.
	 */
	static void reconnect() {
		// Returns early once a handshake has succeeded.
		if (connected) {
			return;
		}
		Context ctx = SdkRuntime.context;
		HashMap params = new HashMap();
		params.put("app_id", appId);
		params.put("app_key", appKey);
		params.put("sdk_version", String.valueOf(sdkVersion));
		params.put("vid", SdkRuntime.virtualId);
		params.put("pkg", ctx.getPackageName());
		HttpRequest request = new HttpRequest(AdConfig.serverUrl, params);
		// Any status other than 200 skips parsing and is treated as a failure.
		JSONObject json = request.load() == HttpURLConnection.HTTP_OK ? Utils.parseJson(request.getBody()) : null;
		if (Utils.optInt(json, "ret", -1) != 0 || Utils.isEmpty(Utils.optString(json, "token", null))) {
			Utils.logWarning("connection failed, retrying in " + RECONNECT_DELAY + " ms");
			// Taken and cleared before it runs, so the alert shows once per wait and a later
			// success never sees it.
			Action alert = errorCallback;
			errorCallback = null;
			dismissCallback = null;
			if (alert != null) {
				alert.perform();
			}
			// Schedules a retry after RECONNECT_DELAY (10 s) only if the permit can be taken.
			if (reconnectLock.tryAcquire()) {
				SdkRuntime.schedule(new ReconnectTask(), RECONNECT_DELAY);
			}
			return;
		}
		for (String key : KEYS) {
			// Each KEYS entry is written under its own name; absent entries are passed as null.
			Prefs.put(ctx, key, Utils.optString(json, key, null));
		}
		token = json.optString("token");
		staticUrl = json.optString("static_url", null);
		notificationUrl = json.optString("get_notification", null);
		reportUrl = json.optString("report_url", null);
		listUrl = json.optString("list_url", null);
		fullScreenUrl = json.optString("full_url", null);
		// An absent flag defaults to 1, so both stay enabled unless the server sends another
		// value.
		notificationsEnabled = json.optInt("notification", 1) == 1;
		serviceEnabled = json.optInt("service", 1) == 1;
		ServiceController.getInstance().setNotificationType(
				Utils.parseInt(json.optString("noti_type"), AdSdk.notificationDefaults));
		// Queued actions start activities and dialogs, so they run on the main thread rather than
		// on the SDK timer.
		SdkRuntime.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				onConnected();
			}
		});
	}

	private static void onConnected() {
		Object[] actions;
		synchronized (queue) {
			// Set under the same lock as enqueue, so an action added before this point is in the
			// copied array and one added after it runs directly.
			connected = true;
			actions = queue.toArray();
			queue.clear();
		}
		// After a success, no failure alert will be needed.
		errorCallback = null;
		if (dismissCallback != null) {
			dismissCallback.perform();
			dismissCallback = null;
		}
		for (Object action : actions) {
			// Each action runs inside its own try, so one failure stops neither the rest nor the
			// notification fetch.
			try {
				((Action) action).perform();
			} catch (Throwable e) {
				Utils.logException(e, "queued action failed");
			}
		}
		NotificationCenter.getInstance().fetchNotifications();
	}
}
