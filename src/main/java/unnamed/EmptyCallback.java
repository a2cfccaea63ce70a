/*
 * Result callback that ignores both the error and the success outcome.
 */
package unnamed;

final class EmptyCallback implements ResultCallback {

	@Override
	public final void onError(int code) {
	}

	@Override
	public final void onSuccess(HttpRequest response) {
	}

}
