/*
 * Positive-button listener of the network alert that opens the system wireless settings screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WirelessSettingsClickListener implements DialogInterface.OnClickListener {
	private AlertDialogTask alertTask = null;

	WirelessSettingsClickListener(AlertDialogTask alertTask) {
		this.alertTask = alertTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int choice) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// The context comes from the progress task, reached through the alert task and then its
		// owner callback, so that task must have held a valid context.
		ActivityStarter.start(alertTask.owner.task.context, intent);
	}
}
