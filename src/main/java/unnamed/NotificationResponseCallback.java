/*
 * Handles the notification fetch response. When ret is 0, it passes the show and delay timings to
 * the service controller and appends each array entry to the center's list. It marks the center
 * loaded when entries arrived, then posts a main-thread task that may start the notification
 * service.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NotificationResponseCallback implements ResultCallback {

	private NotificationCenter center;

	NotificationResponseCallback(NotificationCenter center) {
		this.center = center;
	}

	@Override
	public final void onError(int code) {
		Utils.logWarning("get_notification error");
	}

	@Override
	public final void onSuccess(HttpRequest response) {
		JSONObject jsonObject = Utils.parseJson(response.getBody());
		// A missing ret defaults to -1, so only an explicit 0 proceeds; any other code leaves all
		// state unchanged.
		int ret = Utils.optInt(jsonObject, "ret", -1);
		if (ret == 0) {
			int showTime = Utils.optInt(jsonObject, "show_time", 0);
			int delayTime = Utils.optInt(jsonObject, "delay_time", 0);
			ServiceController.getInstance().setTiming(showTime, delayTime);
			// The data field holds the array as a string, which is parsed in a second step.
			String data = Utils.optString(jsonObject, "data", "");
			JSONArray array = Utils.parseJsonArray(data);
			if (array != null && array.length() > 0) {
				// 将获取到的新数据加入通知列表
				for (int i = 0; i < array.length(); i++) {
					// A bad element is logged and skipped, so the remaining entries still load.
					try {
						center.notificationList.add(array.getJSONObject(i));
					} catch (JSONException e) {
						Utils.logException(e, "json array to list error");
					}
				}
				if (center.notificationList.size() < 5
						|| center.notificationList.size() > 0) {
					center.loaded = true;
				}
			}
			// The service start is attempted whenever ret was 0, even if no entries came back.
			SdkRuntime.runOnMainThread(new StartNotificationServiceTask());
		}
	}

}
