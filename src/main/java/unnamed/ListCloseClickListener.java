/*
 * Click listener for the list's close button that hands off to AFListActivity.close.
 */
package unnamed;

import android.view.View;

import com.appflood.AFListActivity;

public final class ListCloseClickListener implements android.view.View.OnClickListener {
	private AFListActivity activity;
	
	public ListCloseClickListener(AFListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AFListActivity.close(activity);
	}
	
}
