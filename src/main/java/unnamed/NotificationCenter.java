/*
 * Singleton that holds notification state and starts the fetch. fetchNotifications either stops
 * the service or sends a request; a NotificationResponseCallback then fills notificationList, sets
 * loaded and starts the service. pingNotifications later reads the same list.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;

public final class NotificationCenter {
	private static NotificationCenter instance;

	public static NotificationCenter getInstance() {
		if (instance == null)
			instance = new NotificationCenter();
		return instance;
	}

	private NotificationCenter() {
	}

	public AdSlot currentSlot;
	public JSONObject[] notifications;
	JSONObject[] pendingNotifications;

	/**
	 * Untyped list of JSONObject entries appended by the response callback.
	 */
	public ArrayList notificationList;

	/**
	 * Set by the response callback once entries arrive; after that, each later fetch only stops
	 * the service.
	 */
	public boolean loaded = false;

	/**
	 * 通知处理
	 */
	public final void fetchNotifications() {
		// While loaded is set or notifications are disabled, the service is stopped and nothing
		// is fetched.
		if (loaded || !Constants.notificationsEnabled) {
			ServiceController.getInstance().stop();
		} else {
			int nCount = ServiceController.getInstance().pendingCount();
			// The request is sent only when the service controller reports pending items and a
			// notification URL is configured; otherwise nothing happens.
			if (nCount > 0 && !Utils.isEmpty(Constants.notificationUrl)) {
				// The list is created or cleared before the request, because the callback appends
				// to it and needs it to exist.
				if (notificationList == null) {
					notificationList = new ArrayList();
				} else {
					notificationList.clear();
				}
				HttpRequest fetchTask = new HttpRequest(Constants.notificationUrl,
						ServiceController.getInstance().getParams(), ServiceController
								.getInstance().getHeaders());
				fetchTask.callback = new NotificationResponseCallback(NotificationCenter.this);
				fetchTask.sendAsync();
			}
		}

	}

}
