/*
 * Writes debug messages to logcat under the InstallTracker tag.
 */
package unnamed;

import android.util.Log;

final class Logger {
    static void log(String message) {
        Log.d("InstallTracker", message);
    }
}
