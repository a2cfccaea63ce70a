/*
 * Every read goes back to the package manager through getMetaData, with no caching. A missing key,
 * or missing meta-data altogether, falls back to a default.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the SDKs' settings from the manifest: permissions and application meta-data.
 */
public final class ManifestUtil {
    /**
     * @param permission short name, e.g. "INTERNET"
     */
    public static boolean hasPermission(Context context, String permission) {
        // Prefixes the platform namespace, so "INTERNET" checks android.permission.INTERNET;
        // grants held by this app itself count too.
        return context.checkCallingOrSelfPermission("android.permission." + permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getPublisherKey(Context context) {
        // Null when the key is missing, since Bundle.getString returns null for absent keys.
        return getMetaData(context).getString("ADBUDDIZ_PUBLISHER_KEY");
    }

    public static boolean isTestModeEnabled(Context context) {
        return getMetaData(context).getBoolean("ADBUDDIZ_TEST_MODE", false);
    }

    // True skips the android id / MAC check before showing an ad.
    public static boolean hasAlternativeTracking(Context context) {
        return getMetaData(context).getBoolean("ADBUDDIZ_ALTERNATIVE_TRACKING", false);
    }

    // Alpha (0-255) of the black backdrop behind the ad.
    public static int getOverlayAlpha(Context context) {
        return getMetaData(context).getInt("ADBUDDIZ_OVERLAY_ALPHA", 180);
    }

    // An empty bundle when the application has no meta-data.
    static Bundle getMetaData(Context context) {
        try {
            // metaData is null when the application declares none, hence the check below.
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                return bundle;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Ignore
        }
        // A fresh empty Bundle each time, so callers can read defaults without null checks.
        return new Bundle();
    }
}
