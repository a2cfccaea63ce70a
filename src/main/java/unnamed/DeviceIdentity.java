/*
 * Picks the device identifier sent with the server requests, and tells whether none can be had. It
 * uses the secure Android ID when that is usable, and otherwise the Wi-Fi MAC address when
 * ACCESS_WIFI_STATE is granted.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public final class DeviceIdentity {
   public static String getDeviceId(Context context) {
      String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
      // known shared emulator/device value
      boolean invalidId = "9774d56d682e549c".equals(androidId);
      // Usable means non-null, at least three characters long and not the rejected constant; "ab",
      // for example, fails the length test.
      if(!invalidId && androidId != null && androidId.length() >= 3) {
         return androidId;
      } else {
         if(hasWifiPermission(context)) {
            androidId = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
         }

         // Without the permission, the unusable Android ID is returned exactly as read, possibly
         // null.
         return androidId;
      }
   }

   /**
    * Applies the same test as getDeviceId, so it is true exactly when that method would have to
    * fall back but lacks the Wi-Fi permission.
    */
   public static boolean isDeviceIdMissing(Context context) {
      String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
      boolean invalidId = "9774d56d682e549c".equals(androidId);
      boolean missing;
      if(!invalidId && androidId != null && androidId.length() >= 3) {
         missing = false;
      } else {
         if(!hasWifiPermission(context)) {
            missing = true;
         } else {
            missing = false;
         }
      }

      return missing;
   }

   private static boolean hasWifiPermission(Context context) {
      boolean granted = false;
      if(context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE") == PackageManager.PERMISSION_GRANTED) {
         granted = true;
      }

      return granted;
   }
}
