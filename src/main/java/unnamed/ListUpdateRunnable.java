/*
 * Fills the ad list views from the activity's loaded items, starts the image downloads for
 * backgrounds, tab icons and the close button, then reports the list as loaded. It touches views,
 * so it has to run on the main thread.
 */
package unnamed;

import android.util.Log;

import com.appflood.AFListActivity;

final class ListUpdateRunnable implements Runnable {
	private ListHolder holder;
    
	ListUpdateRunnable(ListHolder listHolder) {
		holder = listHolder;
	}
	
	@Override
	public final void run() {
		// listType 3 or 4 uses two tabbed lists; 3 opens on the first tab and 4 on the second.
		if(holder.activity.listType==4||holder.activity.listType==3){
			AdListAdapter gameAdapter = new AdListAdapter(holder.activity,holder.activity,holder.activity.gameItems);
			AdListAdapter otherAdapter = new AdListAdapter(holder.activity,holder.activity,holder.activity.otherItems);
			holder.activity.gameList.setAdapter(gameAdapter);
			holder.activity.otherList.setAdapter(otherAdapter);
			if(holder.activity.listType==3){
				holder.activity.tabHost.setCurrentTab(0);
			}else{
				holder.activity.tabHost.setCurrentTab(1);
			}
			new HttpRequest(holder.activity.listBackgroundUrl, (byte) 0).loadInto(holder.activity.gameList, false, false);
			new HttpRequest(holder.activity.listBackgroundUrl, (byte) 0).loadInto(holder.activity.otherList, false, false);
			// The open tab gets its selected icon and the other tab its plain one, matching what
			// TabChangeListener sets on later switches.
			if(holder.activity.listType==3){
			    new HttpRequest(holder.activity.gameTabSelectedUrl, (byte) 0).loadInto(holder.activity.gameTabIcon, false, false);
				new HttpRequest(holder.activity.otherTabUrl, (byte) 0).loadInto(holder.activity.otherTabIcon, false, false);
			}else{
				new HttpRequest(holder.activity.gameTabUrl, (byte) 0).loadInto(holder.activity.gameTabIcon, false, false);
				new HttpRequest(holder.activity.otherTabSelectedUrl, (byte) 0).loadInto(holder.activity.otherTabIcon, false, false);
			}
		}else{
			AdListAdapter adapter = new AdListAdapter(holder.activity,holder.activity,holder.activity.listItems);
			holder.activity.listView.setAdapter(adapter);
			new HttpRequest(holder.activity.listBackgroundUrl, (byte) 0).loadInto(holder.activity.listView, false, false);
		}
		new HttpRequest(holder.activity.backgroundUrl, (byte) 0).loadInto(holder.activity.backgroundView, false, false);	//Background

		Log.v("useDefault",holder.activity.useDefault+"");
		// The close button image is fetched from the static URL only when useDefault is set.
		if(holder.activity.useDefault){
			new HttpRequest(Constants.staticUrl + "newclose.png", (byte) 0).loadInto(holder.activity.closeButton, false, false);
		}
		AFListActivity.onListLoaded(holder.activity);
	}
}
