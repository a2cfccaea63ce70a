/*
 * Returns the activity's otherList as tab content for any tag, the same view object on every call.
 */
package unnamed;

import android.view.View;
import android.widget.TabHost;

import com.appflood.AFListActivity;

public final class OtherTabFactory implements TabHost.TabContentFactory {
	private AFListActivity activity;
	
	public OtherTabFactory(AFListActivity activity) {
		this.activity = activity;
	}
		  
	@Override
	public final View createTabContent(String tag) {
		return activity.otherList;		
	}	

}
