/*
 * Runs on the main thread to empty the activity's root layout and finish it, ignoring any
 * exception.
 */
package unnamed;

final class CloseRunnable implements Runnable {
	private CloseTimerTask task;
    
	CloseRunnable(CloseTimerTask closeTimerTask) {
		task = closeTimerTask;
	}
	
	@Override
	public final void run() {
		try {
			if (task.activity.rootLayout != null) {
				task.activity.rootLayout.removeAllViews();				
			}
			task.activity.finish();
		}
		catch (Throwable e) {}
	}
}
