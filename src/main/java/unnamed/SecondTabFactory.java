package unnamed;

import android.view.View;
import android.widget.TabHost;

import com.appflood.AFListActivity;

public final class SecondTabFactory implements TabHost.TabContentFactory {
	private AFListActivity activity;
	
	public SecondTabFactory(AFListActivity activity) {
		this.activity = activity;
	}
		  
	@Override
	public final View createTabContent(String tag) {
		return activity.otherList;		
	}	

}
