/*
 * The public AppFlood calls. Both screens go through show, which queues an Action on Constants so
 * that the activity starts only once the server connection is up.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;

import com.appflood.AFListActivity;

/**
 * AppFlood's entry points for the app. The screens wait for the server connection: while it is
 * not up, a progress dialog shows, and a failure turns it into the no-network alert.
 */
public final class AdSdk {
	// Notification defaults used when the server sends no valid noti_type.
	public static int notificationDefaults = Notification.DEFAULT_SOUND;

	public static boolean isInitialized() {
		return AppFloodManager.getInstance().initialized;
	}

	/**
	 * Opens the ad list ("more games"). Call on the UI thread, after AppFloodManager.init.
	 */
	public static void showList(final Activity activity) {
		// The activity is captured, so the list starts from it whenever the connection allows.
		show(activity, new Action() {
			@Override
			public void perform() {
				ActivityStarter.start(activity, new Intent(activity, AFListActivity.class));
			}
		});
	}

	/**
	 * Opens the full-screen ad. Call on the UI thread, after AppFloodManager.init.
	 */
	public static void showFullScreen(Activity activity) {
		show(activity, new FullScreenLauncher(activity));
	}

	private static void show(Activity activity, Action action) {
		// The progress dialog is posted only while the connection is down. enqueue then either
		// runs the action at once or holds it until the connection is made.
		if (!Constants.connected) {
			SdkRuntime.runOnMainThread(new ProgressDialogTask(activity));
		}
		Constants.enqueue(action);
	}
}
