/*
 * Swaps the tab icons on each tab change: the tab named Game gets its selected icon and the other
 * tab its plain one. Any other name is treated as the other tab being selected.
 */
package unnamed;

import android.widget.TabHost;

import com.appflood.AFListActivity;

public final class TabChangeListener implements TabHost.OnTabChangeListener{
	private AFListActivity activity;
	
	public TabChangeListener(AFListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTabChanged(String tabName) {
		if ("Game".equals(tabName)) {				
			new HttpRequest(activity.gameTabSelectedUrl, (byte) 0).loadInto(activity.gameTabIcon, false, false);
			
			new HttpRequest(activity.otherTabUrl, (byte) 0).loadInto(activity.otherTabIcon, false, false);
		} else {					
			new HttpRequest(activity.otherTabSelectedUrl, (byte) 0).loadInto(activity.otherTabIcon, false, false);
			
			new HttpRequest(activity.gameTabUrl, (byte) 0).loadInto(activity.gameTabIcon, false, false);
		}
	}
}
