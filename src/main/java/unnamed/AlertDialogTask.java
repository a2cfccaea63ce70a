/*
 * Runs on the main thread to replace the progress dialog with a network alert, reaching the dialog
 * and its context through the owner callback.
 */
package unnamed;

import android.app.AlertDialog;

final class AlertDialogTask implements Runnable {
	AlertDialogTask(ErrorDialogCallback owner) {
		this.owner = owner;
	}

	final ErrorDialogCallback owner;

	@Override
	public final void run() {
		try {
			// The positive button opens wireless settings through the listener, which is given
			// this task.
			if (owner.progressDialog != null && owner.progressDialog.isShowing())
				owner.progressDialog.dismiss();
			(new AlertDialog.Builder(owner.task.context))
					.setMessage(Constants.dialogMessage)
					.setPositiveButton(Constants.positiveText,
							new WirelessSettingsClickListener(AlertDialogTask.this))
					.setNegativeButton(Constants.negativeText, new CancelClickListener())
					.show();
		} catch (Throwable e) {
			// Failures while dismissing or building the alert are logged and never propagate.
			Utils.logException(e, "something wrong when dialog popup");
		}
	}
}
