/*
 * Action that, when performed, posts a task to the main thread that closes the given progress
 * dialog.
 */
package unnamed;

import android.app.ProgressDialog;

final class DismissDialogCallback implements Action {

	final ProgressDialog dialog;

	DismissDialogCallback(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void perform() {
		SdkRuntime.runOnMainThread(new DismissDialogTask(DismissDialogCallback.this));
	}

}
