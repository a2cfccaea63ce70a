/*
 * Timer task that fireEvent schedules with zero delay. It carries the manager, the success flag
 * and the JSON payload, so the listener is read on the timer thread.
 */
package unnamed;

import java.util.TimerTask;

import org.json.JSONObject;

final class EventFireTask extends TimerTask {

	private AppFloodManager manager;
	private boolean success;
	private JSONObject data;

	EventFireTask(AppFloodManager manager, boolean success, JSONObject jsonObject) {
		this.manager = manager;
		this.success = success;
		this.data = jsonObject;
	}

	@Override
	public final void run() {
		try {
			// The flag selects the branch; throwables are swallowed so an exception cannot end the
			// shared Timer thread.
			if (success) {
				ResponseListener listener = manager.eventListener;
				JSONObject data = this.data;
			} else {
				ResponseListener listener = manager.eventListener;
				JSONObject data = this.data;
			}
		} catch (Throwable e) {
		}
	}

}
