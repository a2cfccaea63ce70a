/*
 * Static helpers: logging under one tag, lenient number and JSON parsing that returns defaults or
 * null instead of throwing, and making and hex-encoding the virtual id.
 */
package unnamed;

import android.util.Log;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Utils {
	private static final String TAG = "AppFlood";

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	// Missing or non-numeric text gives def.
	public static int parseInt(String s, int def) {
		try {
			// The text is trimmed first, so " 12 " gives 12; null throws inside the try and also
			// gives def.
			return Integer.parseInt(s.trim());
		} catch (Throwable e) {
			return def;
		}
	}

	public static void logException(Throwable e, String message) {
		Log.e(TAG, message, e);
	}

	public static void logInfo(String message) {
		Log.i(TAG, message);
	}

	public static void logWarning(String message) {
		Log.w(TAG, message);
	}

	public static void log(String message) {
		Log.d(TAG, message);
	}

	/**
	 * A new virtual id: 32 hex digits.
	 */
	public static String generateId() {
		// A random UUID with its dashes removed.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * The stored form of the virtual id: the hex digits of its UTF-8 bytes (read back through
	 * Prefs.toBytes and decode).
	 */
	public static String encode(String s) {
		StringBuilder sb = new StringBuilder();
		for (byte b : s.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
			// The & 0xff keeps bytes above 127 to two digits, so -1 prints as ff; "A" encodes as
			// 41.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	// charset null means UTF-8.
	public static String decode(byte[] data, String charset) throws java.io.UnsupportedEncodingException {
		// An unknown charset name throws UnsupportedEncodingException.
		return new String(data, charset == null ? "UTF-8" : charset);
	}

	public static JSONObject buildJson(String key, Object value) throws JSONException {
		return new JSONObject().put(key, value);
	}

	public static JSONObject parseJson(String s) {
		try {
			return new JSONObject(s);
		} catch (Throwable e) {
			// Any parse failure, including null input, gives null, so callers must check for it.
			return null;
		}
	}

	public static JSONArray parseJsonArray(String s) {
		try {
			return new JSONArray(s);
		} catch (Throwable e) {
			return null;
		}
	}

	public static int optInt(JSONObject json, String key, int def) {
		// A null object gives def, so lookups after a failed parse still work.
		return json == null ? def : json.optInt(key, def);
	}

	public static String optString(JSONObject json, String key, String def) {
		return json == null ? def : json.optString(key, def);
	}
}
