/*
 * Timer task that closes the list activity by posting a CloseRunnable, since Timer callbacks run
 * off the main thread.
 */
package unnamed;

import com.appflood.AFListActivity;

import java.util.TimerTask;

public final class CloseTimerTask extends TimerTask {
	final AFListActivity activity;
	
	public CloseTimerTask(AFListActivity afListActivity){
		activity = afListActivity;
	}
	
	 @Override
	 public final void run() {
		SdkRuntime.runOnMainThread(new CloseRunnable(this));
	 }
}
