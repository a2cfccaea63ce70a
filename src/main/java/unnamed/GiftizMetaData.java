/*
 * Reads the reward SDK's settings. The partner key and test flag come from manifest meta-data via
 * ManifestUtil; user, launch-request and badge state come from private shared preferences.
 */
package unnamed;

import android.content.Context;

public final class GiftizMetaData {
   public static String getPartnerKey(Context context) {
      // Null when the key is absent, since getMetaData yields an empty bundle rather than null.
      return ManifestUtil.getMetaData(context).getString("GIFTIZ_PARTNER_KEY");
   }

   // a test partner may launch without the Giftiz app and send its mission again
   public static boolean isTestPartner(Context context) {
      return ManifestUtil.getMetaData(context).getBoolean("GIFTIZ_TEST_PARTNER", false);
   }

   public static boolean isLaunchRequestActive(Context context) {
      // Defaults to true, so a fresh install counts as having an active launch request.
      return context.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Context.MODE_PRIVATE).getBoolean("launchRequestActive", true);
   }

   public static boolean hasUser(Context context) {
      return context.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Context.MODE_PRIVATE).getString("user", null) != null;
   }

   // the badge stays until the logo has been clicked once
   public static boolean shouldShowBadge(Context context) {
      return !context.getSharedPreferences("GIFTIZ_SDK_STATE", Context.MODE_PRIVATE).getBoolean("hasClickedGiftizLogoOnce", false);
   }
}
