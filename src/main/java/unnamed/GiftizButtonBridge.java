/*
 * Static entry points for the SDK button. Clicks are forwarded to the UI thread, the callback is
 * handed to the logo view, and the button state is derived from the device and mission state.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

public final class GiftizButtonBridge {
   public static void onButtonClicked(Activity activity) {
      try {
         GiftizLogger.logIfEnabled(activity, "Inner.buttonClicked Called");
         // Posting through runOnUiThread lets callers invoke this from any thread; when already on
         // the UI thread, the runnable runs at once.
         activity.runOnUiThread(new ButtonClickRunnable(activity));
      } catch (Throwable e) {
         Log.e("GDK", e.toString());
      }

   }

   public static void setCallback(GiftizCallback callback) {
      GiftizLogoView.setCallback(callback);
   }

   public static ButtonStatus getButtonStatus(Activity activity) {
      GiftizLogger.logIfEnabled(activity, "Inner.getButtonStatus Called");
      ButtonStatus status;
      // The order sets the priority: old devices hide the button, a completed mission wins over
      // the badge, and the plain state is the fallback.
      if(!DeviceVersion.isApiLevelAtLeast8()) {
         status = ButtonStatus.ButtonInvisible;
      } else {
         boolean flag = MissionState.isMissionComplete(activity);
         if(flag) {
            status = ButtonStatus.ButtonWarning;
         } else {
            flag = GiftizMetaData.shouldShowBadge(activity);
            if(flag) {
               status = ButtonStatus.ButtonBadge;
            } else {
               status = ButtonStatus.ButtonNaked;
            }
         }
      }

      return status;
   }
}
