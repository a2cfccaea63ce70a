/*
 * Compares the build's manufacturer string, ignoring case, against one fixed name.
 */
package unnamed;

import android.os.Build;

final class PlatformDetector {
    static boolean isAmazon() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
