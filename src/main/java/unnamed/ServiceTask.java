/*
 * Timer task working with ServiceController and NotificationCenter. Each run either posts the head
 * of the fetched list when the controller allows it, or, once the list is empty, clears the
 * reported flag and asks for a new batch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.TimerTask;

import org.json.JSONObject;

import com.appflood.AFNotificationService;

/**
 * One tick of the notification service: while fetched notifications wait, post the next one
 * when its turn comes (short interval); when none is left, fetch again (long interval).
 */
public final class ServiceTask extends TimerTask {
	private AFNotificationService service;

	// The byte is always 0.
	public ServiceTask(AFNotificationService service, byte unused) {
		this.service = service;
	}

	@Override
	public final void run() {
		try {
			ServiceController controller = ServiceController.getInstance();
			ArrayList list = NotificationCenter.getInstance().notificationList;
			if (list != null && !list.isEmpty()) {
				if (!controller.reported) {
					// One ping per notification of a new batch.
					controller.reported = true;
					AppFloodManager.pingNotifications(null);
				}
				long now = System.currentTimeMillis();
				if (controller.isReady(now)) {
					// Removing index 0 posts the notifications in the order they were fetched.
					controller.post((JSONObject) list.remove(0), now);
				}
				AFNotificationService.switchInterval(service, false);
			} else {
				controller.reported = false;
				NotificationCenter.getInstance().fetchNotifications();
				AFNotificationService.switchInterval(service, true);
			}
		} catch (Throwable e) {
			Utils.logException(e, "error in notification task");
		}
	}
}
