/*
 * When the fade-out ends, clears the shared overlay reference so a later hide finishes directly,
 * then finishes the activity with no transition animation.
 */
package unnamed;

import android.app.Activity;
import android.view.animation.Animation;

final class FadeOutListener implements Animation.AnimationListener {
  final Activity activity;

  FadeOutListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    AdDisplayer.adLayout = null;
    this.activity.finish();
    this.activity.overridePendingTransition(0, 0);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {}

  @Override
  public final void onAnimationStart(Animation animation) {}
}
