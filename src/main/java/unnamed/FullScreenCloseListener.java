/*
 * Click listener that closes the full-screen ad activity and swallows any exception close throws,
 * so the click never crashes the app.
 */
package unnamed;

import android.view.View;

import com.appflood.AFFullScreenActivity;

public final class FullScreenCloseListener implements android.view.View.OnClickListener {
	private AFFullScreenActivity activity;
	
	public FullScreenCloseListener(AFFullScreenActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			activity.close();
		} catch (Throwable e) {}

	}
}
