/*
 * Reads three device identifiers from platform services, each returning null instead of failing
 * when the value can't be had. The MAC lookup checks a manifest permission through ManifestUtil
 * first. The IMEI lookup instead catches the SecurityException the telephony service throws.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Raw device identifiers. Each may be null; callers do their own checks.
 */
public final class DeviceIdentifier {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // Null without ACCESS_WIFI_STATE.
    public static String getMacAddress(Context context) {
        if (!ManifestUtil.hasPermission(context, "ACCESS_WIFI_STATE")) {
            return null;
        }
        // getConnectionInfo can return null, hence the check before reading the address.
        WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        return info != null ? info.getMacAddress() : null;
    }

    // Null without READ_PHONE_STATE.
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
