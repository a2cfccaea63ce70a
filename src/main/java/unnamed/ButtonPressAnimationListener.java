/*
 * Gives a touched view a quick press effect: on press it shrinks to 95% around its centre, and on
 * release it springs back.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;

import com.purplebrain.giftiz.sdk.GiftizWebViewActivity;

public final class ButtonPressAnimationListener implements View.OnTouchListener {
   final GiftizWebViewActivity activity;

   public ButtonPressAnimationListener(GiftizWebViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      // The pivot is half the width and height, e.g. a 200x80 view scales about (100, 40).
      // Fill-after keeps the shrunken size while the finger stays down.
      if(event.getAction() == MotionEvent.ACTION_DOWN) {
         // shrink slightly while pressed
         ScaleAnimation pressAnimation = new ScaleAnimation(1.0F, 0.95F, 1.0F, 0.95F, view.getWidth() / 2, view.getHeight() / 2);
         pressAnimation.setDuration(30L);
         pressAnimation.setFillAfter(true);
         pressAnimation.setFillEnabled(true);
         view.startAnimation(pressAnimation);
      } else if(event.getAction() == MotionEvent.ACTION_UP) {
         // An identity-scale animation replaces the held one and returns the view to full size.
         ScaleAnimation releaseAnimation = new ScaleAnimation(1.0F, 1.0F, 1.0F, 1.0F, view.getWidth() / 2, view.getHeight() / 2);
         releaseAnimation.setDuration(30L);
         view.startAnimation(releaseAnimation);
      }

      // Returning false leaves the event unconsumed, so click listeners still fire.
      return false;
   }
}
