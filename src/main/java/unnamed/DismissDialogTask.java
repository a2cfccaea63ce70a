/*
 * Main-thread step that closes the dialog held by its callback.
 */
package unnamed;

final class DismissDialogTask implements Runnable {

	private DismissDialogCallback callback = null;

	DismissDialogTask(DismissDialogCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			// The null and isShowing checks let late or repeated calls pass without a second
			// dismiss.
			if (callback.dialog != null && callback.dialog.isShowing())
				callback.dialog.dismiss();
		} catch (Throwable e) {
			Utils.logException(e, "something wrong when dialog dismiss");
		}
	}

}
