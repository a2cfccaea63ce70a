/*
 * Closes the ad when the close button is tapped; the button is disabled first so repeat taps do
 * nothing, then hide starts the fade-out, and any throwable is logged.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

final class CloseButtonListener implements View.OnClickListener {
  final Button closeButton;
  final Activity activity;

  CloseButtonListener(Button closeButton, Activity activity) {
    this.closeButton = closeButton;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    try {
      this.closeButton.setEnabled(false);
      AdDisplayer.hide(this.activity);
    } catch (Throwable e) {
      AdLogger.logException("ABAdDisplayer.onClick() Close Exception : ", e);
    }
  }
}
