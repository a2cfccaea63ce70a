/*
 * Timer task that releases the reconnect lock before calling reconnect, logging any failure.
 */
package unnamed;

import java.util.TimerTask;

final class ReconnectTask extends TimerTask {
	@Override
	public final void run() {
		try {
			Constants.reconnectLock.release();
			Constants.reconnect();
		} catch (Throwable e) {
			Utils.logException(e, "error in reconnect");
		}
	}
}
