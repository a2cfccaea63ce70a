/*
 * Keeps the completed-mission flag in private preferences and refreshes the reward logo after it
 * changes. resetMission clears the flag with a synchronous commit, then schedules
 * GiftizLogoView.updateLogo on the UI thread, so the flag is already cleared when the update runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public final class MissionState {
   // true while a finished mission waits for the server to accept it
   public static boolean isMissionComplete(Context context) {
      return context.getSharedPreferences("GIFTIZ_SDK_OFFLINE", Context.MODE_PRIVATE).getBoolean("missionComplete", false);
   }

   public static void refreshOnUiThread(final Activity activity) {
      activity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            GiftizLogoView.updateLogo(activity);
         }
      });
   }

   public static void resetMission(Activity activity) {
      activity.getSharedPreferences("GIFTIZ_SDK_OFFLINE", Context.MODE_PRIVATE).edit().remove("missionComplete").commit();
      refreshOnUiThread(activity);
   }
}
