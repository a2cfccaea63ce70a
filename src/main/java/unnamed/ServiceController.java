/*
 * Keeps the notification state in one shared instance: ServiceTask asks isReady on each tick and
 * hands the next fetched JSON to post, which raises the notification and stamps the times that
 * isReady then checks. attach must come before isReady or post can do anything, and stop detaches
 * the service again. While active is set no further notification is posted. It is cleared when
 * showTime runs out, or, when showTime is 0, only through setActive.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.appflood.AFNotificationService;
import com.appflood.notification.NotificationActivity;

/**
 * Drives the notification cycle of AFNotificationService: posts the fetched notifications one at
 * a time, each shown for the server's show_time and followed by its delay_time (seconds; 0 means
 * no limit and no wait), and only while no earlier one awaits its tap.
 */
public final class ServiceController {
	public static final String EXTRA_CLICKED = "appflood_clicked";
	public static final String EXTRA_CLICK_URL = "appflood_click_url";
	public static final String EXTRA_DOWNLOAD_URL = "appflood_download_url";

	private static ServiceController instance;

	private AFNotificationService service;
	private int notificationType;
	private int showTime;
	private int delayTime;
	private boolean active;
	private int notificationId;
	private long shownAt;
	private long nextTime;
	// Set once the current batch has been reported.
	boolean reported;

	/**
	 * Created lazily once; synchronized so two threads can't each build an instance.
	 */
	public static synchronized ServiceController getInstance() {
		if (instance == null)
			instance = new ServiceController();
		return instance;
	}

	// Parameters of the SDK's requests to its server.
	public Map getParams() {
		HashMap params = new HashMap();
		params.put("token", Constants.token);
		params.put("vid", SdkRuntime.virtualId);
		return params;
	}

	public Map getHeaders() {
		HashMap headers = new HashMap();
		headers.put("Accept", "application/json");
		return headers;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setNotificationType(int type) {
		notificationType = type;
	}

	public void attach(AFNotificationService service) {
		this.service = service;
	}

	// The server's is_notification, as last stored.
	public boolean isEnabled() {
		// A missing or non-numeric stored value parses to 0, so notifications count as off; they
		// are also off when no service is attached.
		return service != null && Utils.parseInt(Prefs.getString(service, "is_notification"), 0) == 1;
	}

	public void stop() {
		// The field is cleared before stopSelf, so isReady and isEnabled return false from then
		// on.
		AFNotificationService s = service;
		service = null;
		if (s != null) {
			s.stopSelf();
		}
	}

	// Slots to fill: none while a notification awaits its tap.
	public int pendingCount() {
		return active ? 0 : 1;
	}

	public void setTiming(int showTime, int delayTime) {
		this.showTime = showTime;
		this.delayTime = delayTime;
	}

	// True when the next notification may be posted; takes down one whose show time is over.
	boolean isReady(long now) {
		// showTime * 1000L widens to long before multiplying. Example: a notification shown at
		// 1000 ms with showTime 10 is taken down once now reaches 11000.
		if (active && showTime > 0 && now >= shownAt + showTime * 1000L && service != null) {
			((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
			active = false;
		}
		return !active && now >= nextTime && service != null;
	}

	/**
	 * Posts one notification: title, des, and on a tap NotificationActivity reports click_url and
	 * opens download_url.
	 */
	void post(JSONObject n, long now) {
		Intent intent = new Intent(service, NotificationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_CLICKED, true);
		intent.putExtra(EXTRA_CLICK_URL, n.optString("click_url", null));
		intent.putExtra(EXTRA_DOWNLOAD_URL, n.optString("download_url", null));
		// Incremented first so each post uses a new request code; with FLAG_UPDATE_CURRENT a
		// reused code would replace the extras in the intent of an earlier notification still on
		// screen.
		notificationId++;
		PendingIntent pi = PendingIntent.getActivity(service, notificationId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(service)
				.setSmallIcon(android.R.drawable.stat_notify_more)
				.setContentTitle(n.optString("title"))
				.setContentText(n.optString("des"))
				.setContentIntent(pi)
				.setAutoCancel(true)
				.setDefaults(notificationType)
				.build();
		((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
		active = true;
		shownAt = now;
		// With delayTime 0 nextTime equals now, so the next notification waits only for active to
		// clear.
		nextTime = now + delayTime * 1000L;
	}
}
