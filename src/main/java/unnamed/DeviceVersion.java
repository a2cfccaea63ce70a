/*
 * Tells whether the device runs API level 8 or later, which gates the launch and mission requests
 * and the button state.
 */
package unnamed;

import android.os.Build;

public final class DeviceVersion {
   public static boolean isApiLevelAtLeast8() {
      boolean atLeast8;
      if(getSdkVersion() >= Build.VERSION_CODES.FROYO) {
         atLeast8 = true;
      } else {
         atLeast8 = false;
      }

      return atLeast8;
   }

   private static int getSdkVersion() {
      int version = Build.VERSION_CODES.CUPCAKE;
      // On a "1.5" release the SDK_INT field is not read and API level 3 is assumed. A VerifyError
      // also keeps that fallback.
      if(!Build.VERSION.RELEASE.startsWith("1.5")) {
         try {
            version = Build.VERSION.SDK_INT;
         } catch (VerifyError e) {
            // keep the fallback version
         }
      }

      return version;
   }
}
