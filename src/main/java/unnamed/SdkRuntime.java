/*
 * Static state filled in by init, plus helpers that route work to the main thread's handler or to
 * the shared timer.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import com.appflood.receiver.EventReceiver;

public final class SdkRuntime {

	public static String virtualId;
	public static AppPreferences preferences;
	static Timer timer;
	static Handler mainHandler;
	static WeakReference mainThread;
	public static EventDispatcher dispatcher;
	public static Context context;
	static EventReceiver receiver;

	public static void runOnMainThread(Runnable action) {
		// Before init creates the handler, actions are dropped without running.
		if (mainHandler != null) {
			// Calls from other threads are posted. On the recorded thread, the action runs inline
			// at once and its errors are logged. If the weak reference has been cleared, get
			// returns null and every call posts.
			if (Thread.currentThread() != mainThread.get()) {
				mainHandler.post(action);
			} else {
				try {
					action.run();
				} catch (Throwable e) {
					Utils.logWarning("Error occurred in handler run thread " + e.toString());
				}
			}
		}
	}

	public static void schedule(TimerTask task, long delay) {
		// A task scheduled before init creates the timer is silently dropped.
		if (timer != null) {
			timer.schedule(task, delay);
		}
	}
}
