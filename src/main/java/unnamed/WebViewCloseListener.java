/*
 * Handles the close button of the web-view activity: it plays a sound, then runs the activity's
 * close handler. Any throwable is logged instead of crashing the click.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.purplebrain.giftiz.sdk.GiftizWebViewActivity;

public final class WebViewCloseListener implements View.OnClickListener {
   final GiftizWebViewActivity activity;

   public WebViewCloseListener(GiftizWebViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      try {
         SoundPlayer.playSound();
         GiftizWebViewActivity.onCloseClicked(this.activity);
      } catch (Throwable e) {
         Log.e("GDK", e.toString());
      }

   }
}
