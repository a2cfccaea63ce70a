/*
 * A static holder filled by load; the fields keep their defaults, null and 0, until load runs.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * AppFlood's local settings, from the manifest's meta-data: APPFLOOD_SERVER_URL, the address of
 * the connection (Constants.reconnect), and APPFLOOD_CLICK_MODE, 1 when a tap anywhere on the
 * full-screen ad counts as a tap on the ad.
 */
public final class AdConfig {
	public static int clickMode;
	static String serverUrl;

	public static void load(Context ctx) {
		Bundle data = ManifestUtil.getMetaData(ctx);
		serverUrl = data.getString("APPFLOOD_SERVER_URL");
		// An absent key gives 0, so only the ad itself takes taps.
		clickMode = data.getInt("APPFLOOD_CLICK_MODE", 0);
	}
}
