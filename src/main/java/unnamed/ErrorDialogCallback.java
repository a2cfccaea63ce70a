/*
 * Action holding the progress dialog and the task that showed it; performing it posts the alert
 * task to the main thread.
 */
package unnamed;

import android.app.ProgressDialog;

final class ErrorDialogCallback implements Action {

	final ProgressDialogTask task;
	final ProgressDialog progressDialog;

	ErrorDialogCallback(ProgressDialogTask task, ProgressDialog pd) {
		this.task = task;
		this.progressDialog = pd;
	}

	@Override
	public final void perform() {
		SdkRuntime.runOnMainThread(new AlertDialogTask(ErrorDialogCallback.this));
	}
}
