/*
 * Records the outcomes of a group of requests in counters shared by the group. One branch handles
 * the first success; the other handles the error that brings the error count to the threshold.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

final class BatchCallback implements ResultCallback {

	private AtomicInteger successCount = null;
	private CompletionListener listener = null;
	private AtomicInteger errorCount = null;
	private int threshold;

	BatchCallback(AtomicInteger successCount, CompletionListener listener, AtomicInteger errorCount,
			int threshold) {
		this.successCount = successCount;
		this.listener = listener;
		this.errorCount = errorCount;
		this.threshold = threshold;
	}

	@Override
	public final void onError(int code) {
		// incrementAndGet equals the threshold exactly once: with threshold 3, only the third
		// error enters, and later errors pass by.
		if (errorCount.incrementAndGet() == threshold) {
			try {
				if (this.listener != null) {
					CompletionListener listener = this.listener;
				}
			} catch (Throwable e) {
			}
		}
	}

	@Override
	public final void onSuccess(HttpRequest response) {
		// Only the success that moves the shared count from 0 to 1 enters this branch.
		if (successCount.incrementAndGet() == 1) {
			try {
				if (this.listener != null) {
					CompletionListener listener = this.listener;
				}
			} catch (Throwable e) {
			}
		}
	}

}
