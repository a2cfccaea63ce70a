/*
 * Gates the SDK's info logging on a boolean manifest flag of the host app.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public final class GiftizLogger {
   private static Boolean logEnabled = null;

   public static void logIfEnabled(Context context, String message) {
      // The flag is read once and cached for the process. Later calls ignore their context, so a
      // changed meta-data value only takes effect in a new process.
      if(logEnabled == null) {
         logEnabled = Boolean.valueOf(isLogEnabled(context));
      }

      if(logEnabled.booleanValue()) {
         Log.i("GDK", message);
      }

   }

   // reads the SHOW_GIFTIZ_LOG flag from the application's meta-data
   private static boolean isLogEnabled(Context context) {
      boolean enabled = false;
      try {
         Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
         // A missing meta-data bundle or a missing key counts as disabled.
         enabled = metaData != null && metaData.getBoolean("SHOW_GIFTIZ_LOG", false);
      } catch (PackageManager.NameNotFoundException e) {
         enabled = false;
      }

      return enabled;
   }
}
