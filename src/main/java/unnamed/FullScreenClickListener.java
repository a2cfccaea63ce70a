/*
 * Forwards a click on the full-screen ad view to the container's click target, only when
 * AdConfig.clickMode is 1.
 */
package unnamed;

import android.view.View;

import com.appflood.AFFullScreenActivity;

public final class FullScreenClickListener implements View.OnClickListener {
	private AFFullScreenActivity activity;

	public FullScreenClickListener(AFFullScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		 AdContainer container = this.activity.container;
		 // Any exception, for instance from a null container, is printed and the click is dropped.
		 try {
			 // Forwards the click only when mode is 1 and a target is set.
			 if ((AdConfig.clickMode == 1) && (container.clickTarget != null)) {
				 container.clickTarget.performClick();
			 }

			 return;
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
	 }
}
