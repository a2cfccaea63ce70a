/*
 * Converts between text and URL-safe Base64 with Android's Base64 codec, in both directions.
 */
package unnamed;

import android.util.Base64;

/**
 * Transport encoding of the AppFlood server: URL-safe Base64 of the UTF-8 text, without line
 * breaks. Report data goes out encoded; server URLs without "://" come in encoded.
 */
public final class Encoder {

	public static String encode(String text) {
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch only satisfies
			// the checked exception.
			return null;
		}
	}

	// charset null means UTF-8.
	public static String decodeUrl(String encoded, String charset) throws java.io.UnsupportedEncodingException {
		// An unknown charset name throws to the caller instead of returning null.
		return new String(Base64.decode(encoded, Base64.URL_SAFE), charset == null ? "UTF-8" : charset);
	}
}
