/*
 * Holds a request's URL and a cache flag, both final and set once in the constructor.
 */
package unnamed;

final class QueuedRequest {
	
		final String url;
	    final boolean cache;

	    QueuedRequest(final String url) {
	        this.url = url;
	        // Always false, so run() never stores this request's response.
	        this.cache = false;
	    }

}
