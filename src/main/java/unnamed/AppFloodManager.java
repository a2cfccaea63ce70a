/*
 * Singleton entry point: init stores the credentials, loads the config, fills the shared runtime
 * state in SdkRuntime, restores or creates a 32-character virtual id, and asks other apps for
 * theirs through a broadcast. fireEvent hands results to the listener on the shared timer.
 * pingNotifications sends one request per stored notification, and the requests share one success
 * counter.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import com.appflood.receiver.EventReceiver;

public final class AppFloodManager {
	private static AppFloodManager _instance;

	private AppFloodManager() {
	}

	public static AppFloodManager getInstance() {
		if (_instance == null)
			_instance = new AppFloodManager();
		return _instance;
	}

	// Fires one request per downloaded notification, each reporting to the given listener
	static void pingNotifications(CompletionListener listener) {
		// The list is copied into an array first, so later changes to the list do not affect this
		// loop; a null list sends nothing.
		JSONObject[] notifications = NotificationCenter.getInstance().notificationList == null ? null : (JSONObject[]) NotificationCenter.getInstance().notificationList.toArray(new JSONObject[0]);
		if (notifications != null) {
			int length = notifications.length;
			AtomicInteger successCount = new AtomicInteger();
			for (int i = 0; i < notifications.length; i++) {
				HttpRequest request = new HttpRequest(notifications[i]);
				// Each callback gets its own index and the shared total, e.g. three notifications
				// get indexes 0, 1 and 2 with total 3.
				request.callback = new IndexedCallback(i, length, successCount, listener);
				request.sendAsync();
			}
		}
	}

	public ResponseListener eventListener = null;

	public boolean initialized = false;

	/**
	 * Initialize appflood.
	 * 
	 * @param ctx
	 *            : context
	 * @param appId
	 *            : App ID
	 * @param appKey
	 *            : App key
	 */
	public synchronized void init(Context ctx, String appId, String appKey) {
		if (initialized) {
			// Ignore duplicated initialize
			return;
		}
		// These values are set before the try, so they stay set even if a later step fails.
		Constants.sdkVersion = 63;
		Constants.appId = appId;
		Constants.appKey = appKey;
		Utils.logInfo("Exemplar AppFlood SDK init version V1.50");
		try {

			AdConfig.load(ctx);

			// runOnMainThread and schedule do nothing while the handler and timer are null, so
			// this state must exist before any task is posted.
			SdkRuntime.context = ctx;
			SdkRuntime.timer = new Timer("appflood timer");
			// The Handler binds to the calling thread's looper, and the next line records that
			// thread as the main thread, so init must run on the thread that posted tasks should
			// use.
			SdkRuntime.mainHandler = new Handler();
			SdkRuntime.mainThread = new WeakReference(Thread.currentThread());
			SdkRuntime.dispatcher = new EventDispatcher();

			// try synchronize virtual id
			SdkRuntime.preferences = new AppPreferences("ppy_cross", ctx);
			String vid = SdkRuntime.preferences.get("ppyid");
			// A stored id is accepted only when its converted bytes are exactly 32 long.
			byte[] vidb = Prefs.toBytes(vid);
			if (vidb != null && vidb.length == 32)
				SdkRuntime.virtualId = Utils.decode(vidb, null);
			// The id is regenerated if decoding gave null, a length other than 32, or a first
			// character outside the range '0' to 'z'.
			if (SdkRuntime.virtualId == null || SdkRuntime.virtualId.length() != 32
					|| SdkRuntime.virtualId.charAt(0) < '0' || SdkRuntime.virtualId.charAt(0) > 'z') {
				SdkRuntime.virtualId = Utils.generateId();
				// A failed write only logs a warning; the new id is still used for this run.
				if (!SdkRuntime.preferences.put("ppyid", Utils.encode(SdkRuntime.virtualId))) {
					Utils.logWarning("Can't write cache initially!");
				}
			}

			// Register receiver for virtual id broadcast from other apps
			if (ctx == null) {
				Utils.logWarning("context ctx is null");
			} else {
				// The receiver is registered only when a context exists; after this, a request
				// task is queued that broadcasts the id request.
				SdkRuntime.receiver = new EventReceiver();
				IntentFilter filter = new IntentFilter("com.papayamobile.ACTION_RETURN_VIRTUAL_ID");
				ctx.registerReceiver(SdkRuntime.receiver, filter);
			}

			// Request virtual id from other apps
			Constants.enqueue(new VirtualIdRequestCallback());
		} catch (Throwable e) {
			Utils.logException(e, "initialize failed");
		}
		// This flag is set even after a failure inside the try, so a failed init is never retried.
		initialized = true;
	}

	public final void fireEvent(boolean isSuccess, JSONObject json) {
		if (eventListener != null) {
			// Events are dropped when no listener is set, or when the timer is null because init
			// has not run.
			SdkRuntime.schedule(new EventFireTask(this, isSuccess, json), 0L);
		}
	}

}
