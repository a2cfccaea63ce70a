package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class GiftizMetaData {
   public static String getPartnerKey(Context context) {
      return getMetaData(context).getString("GIFTIZ_PARTNER_KEY");
   }

   // a test partner may launch without the Giftiz app and send its mission again
   public static boolean isTestPartner(Context context) {
      return getMetaData(context).getBoolean("GIFTIZ_TEST_PARTNER", false);
   }

   public static boolean isLaunchRequestActive(Context context) {
      return context.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", 0).getBoolean("launchRequestActive", true);
   }

   public static boolean hasUser(Context context) {
      return context.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", 0).getString("user", (String)null) != null;
   }

   // the badge stays until the logo has been clicked once
   public static boolean shouldShowBadge(Context context) {
      return !context.getSharedPreferences("GIFTIZ_SDK_STATE", 0).getBoolean("hasClickedGiftizLogoOnce", false);
   }

   private static Bundle getMetaData(Context context) {
      try {
         Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
         return metaData != null ? metaData : new Bundle();
      } catch (PackageManager.NameNotFoundException e) {
         return new Bundle();
      }
   }
}
