/*
 * Stores and reads strings in one private preferences file, and turns stored hex strings back into
 * bytes.
 */
package unnamed;

import android.content.Context;

/**
 * The values of the server connection (token, URLs, flags), kept so that the notification
 * service can run in a new process.
 */
public final class Prefs {
	private static final String NAME = "appflood";

	public static String getString(Context ctx, String key) {
		return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
	}

	static void put(Context ctx, String key, String value) {
		// commit writes synchronously, so the value is stored before put returns.
		ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * A stored hex string (Utils.encode) back to its bytes; null for null or a malformed value.
	 */
	public static byte[] toBytes(String stored) {
		// An odd length can't be split into two-digit hex pairs.
		if (stored == null || stored.length() % 2 != 0) {
			return null;
		}
		byte[] bytes = new byte[stored.length() / 2];
		try {
			for (int i = 0; i < bytes.length; i++) {
				// Each pair of hex digits makes one byte, e.g. "ff" parses to 255, which the cast
				// stores as -1.
				bytes[i] = (byte) Integer.parseInt(stored.substring(2 * i, 2 * i + 2), 16);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return bytes;
	}
}
