/*
 * Callback pair for an HttpRequest: an error code, or the request.
 */
package unnamed;

/**
 * Receives the outcome of an HttpRequest, on the request's own thread.
 */
public interface ResultCallback {
	void onError(int code);

	void onSuccess(HttpRequest request);
}
