/*
 * Runs the logo-click handling for an activity once posted to the UI thread. Any throwable is
 * logged instead of rethrown.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

final class ButtonClickRunnable implements Runnable {
   final Activity activity;

   ButtonClickRunnable(Activity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      try {
         GiftizLogoView.handleLogoClick(this.activity);
      } catch (Throwable e) {
         Log.e("GDK", e.toString());
      }

   }
}
