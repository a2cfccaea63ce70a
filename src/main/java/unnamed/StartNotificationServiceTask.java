/*
 * Starts the notification service from the stored context, but only when the saved is_notification
 * value parses to 1 and the service flag is enabled.
 */
package unnamed;

import android.content.Intent;

import com.appflood.AFNotificationService;

final class StartNotificationServiceTask implements Runnable {

	@Override
	public final void run() {
		String is_notification = Prefs.getString(SdkRuntime.context, "is_notification");
		// Only the value 1 starts the service; the fallback value 0 never does.
		if (Utils.parseInt(is_notification, 0) == 1 && Constants.serviceEnabled) {
			Intent serviceIntent = new Intent(SdkRuntime.context, AFNotificationService.class);
			SdkRuntime.context.startService(serviceIntent);
		}
	}

}
