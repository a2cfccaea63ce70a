/*
 * Empties the ad lists by giving them an adapter over a null list, which reports no rows. In the
 * two-tab layout (listType 3 or 4) both lists share one empty adapter. It then reports the list as
 * loaded.
 */
package unnamed;

import com.appflood.AFListActivity;

final class ListClearRunnable implements Runnable {
	private ListHolder holder;
    
	ListClearRunnable(ListHolder listHolder) {
		holder = listHolder;
	}

	@Override
	public final void run() {
		AdListAdapter adapter = new AdListAdapter(holder.activity,holder.activity,null);
		if(holder.activity.listType==4||holder.activity.listType==3){
			holder.activity.gameList.setAdapter(adapter);
			holder.activity.otherList.setAdapter(adapter);
		}else{
			holder.activity.listView.setAdapter(adapter);
		}		
		AFListActivity.onListLoaded(holder.activity);
	}
}
