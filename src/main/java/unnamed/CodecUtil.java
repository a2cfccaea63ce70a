/*
 * A Base64 round trip for strings. Both directions use the platform's default charset, so decode
 * inverts encode on the same device.
 */
package unnamed;

import android.util.Base64;

/**
 * Text form of the cached config file: Base64 without line breaks, since the file is read back
 * with its line breaks dropped.
 */
public final class CodecUtil {
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP));
    }
}
