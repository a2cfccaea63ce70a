/*
 * Finishes the given web-view activity when run. Any throwable is logged under the "GDK" tag
 * instead of escaping the calling thread.
 */
package unnamed;

import android.util.Log;

import com.purplebrain.giftiz.sdk.GiftizWebViewActivity;

public final class ActivityFinishRunnable implements Runnable {
   final GiftizWebViewActivity activity;

   public ActivityFinishRunnable(GiftizWebViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      try {
         this.activity.finish();
      } catch (Throwable e) {
         Log.e("GDK", e.toString());
      }

   }
}
