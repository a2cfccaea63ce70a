/*
 * Shows long toasts from string resources looked up by name and remembers that one was shown; the
 * flag stays set until clearToastShown.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

public final class ToastBanner {
   private static boolean toastShown = false;

   public static boolean isToastShown() {
      return toastShown;
   }

   public static void clearToastShown() {
      toastShown = false;
   }

   public static void showWelcomeToast(Activity activity, String user) {
      // The looked-up string is a format that takes the user name as its argument.
      show(activity, activity.getString(ResourceIdLookup.getStringResource("gdk_welcome", activity), user));
   }

   public static void showMissionCompleteToast(Activity activity) {
      show(activity, activity.getString(ResourceIdLookup.getStringResource("gdk_mission_complete", activity)));
   }

   public static void showInAppPurchaseToast(Activity activity) {
      show(activity, activity.getString(ResourceIdLookup.getStringResource("gdk_in_app_purchase", activity)));
   }

   // callers may be on a request thread, so the toast is posted to the UI thread
   private static void show(final Activity activity, final String text) {
      // Set on the calling thread, before the toast actually appears, so isToastShown is true at
      // once and stays true after the toast is gone.
      toastShown = true;
      activity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
         }
      });
   }
}
