/*
 * Puts a downloaded icon into an AdItemView on the main thread. onSuccess stores the bitmap and
 * posts this object. run() then compares the requested url with the row's current iconUrl. Errors
 * change nothing.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Shows a downloaded icon in its row, unless the row has been reused for another icon meanwhile.
 */
final class IconResultCallback implements ResultCallback, Runnable {
	private AdItemView item;
	private String url;
	private Bitmap icon;

	IconResultCallback(AdItemView item, String url) {
		this.item = item;
		this.url = url;
	}

	@Override
	public final void onError(int code) {
	}

	@Override
	public final void onSuccess(HttpRequest request) {
		icon = request.getData();
		SdkRuntime.runOnMainThread(this);
	}

	@Override
	public final void run() {
		if (url.equals(item.iconUrl)) {
			item.icon.setImageBitmap(icon);
		}
	}
}
