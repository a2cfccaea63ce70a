/*
 * Shows an indeterminate, cancelable progress dialog on the calling thread. It then registers two
 * actions in Constants that both hold this dialog: one shows the error alert, the other dismisses.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

final class ProgressDialogTask implements Runnable {
	public ProgressDialogTask(Context context) {
		this.context = context;
	}

	Context context;

	@Override
	public final void run() {
		try {
			ProgressDialog pd = ProgressDialog.show(context, "",
					Constants.progressMessage, true, true);
			// These are registered only after the dialog shows; if show throws, neither is set and
			// the failure is logged.
			Constants.errorCallback = new ErrorDialogCallback(this, pd);
			Constants.setDismissCallback(new DismissDialogCallback(pd));
		} catch (Throwable e) {
			Utils.logException(e, "showProgress failed");
		}
	}

}
