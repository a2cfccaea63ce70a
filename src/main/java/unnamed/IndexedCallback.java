/*
 * Per-request callback created by pingNotifications; it knows its own index and the batch size and
 * shares one success counter with the other requests.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

final class IndexedCallback implements ResultCallback {

	private int index = 0;
	private int total = 0;
	private AtomicInteger successCount = null;
	private CompletionListener listener = null;

	IndexedCallback(int index, int total, AtomicInteger successCount, CompletionListener listener) {
		this.index = index;
		this.total = total;
		this.successCount = successCount;
		this.listener = listener;
	}

	@Override
	public final void onError(int code) {
		try {
			if (this.listener != null) {
				CompletionListener listener = this.listener;
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public final void onSuccess(HttpRequest response) {
		try {
			// The counter equals total only on the last success: with total 3, the third success
			// matches. If any request fails, the count never reaches total; index below total
			// rejects positions outside the batch.
			if (index < total && successCount.incrementAndGet() == total && this.listener != null) {
				CompletionListener listener = this.listener;
			}
		} catch (Throwable e) {
		}
	}
}
