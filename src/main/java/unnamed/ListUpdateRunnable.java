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
		if(holder.activity.listType==4||holder.activity.listType==3){
			AdListAdapter adapter1 = new AdListAdapter(holder.activity,holder.activity,holder.activity.gameItems);
			AdListAdapter adapter2 = new AdListAdapter(holder.activity,holder.activity,holder.activity.otherItems);
			holder.activity.gameList.setAdapter(adapter1);
			holder.activity.otherList.setAdapter(adapter2);
			if(holder.activity.listType==3){
				holder.activity.tabHost.setCurrentTab(0);
			}else{
				holder.activity.tabHost.setCurrentTab(1);
			}
			HttpRequest hr = new HttpRequest(holder.activity.listBackgroundUrl, (byte) 0);
			hr.loadInto(holder.activity.gameList, false, false);
			HttpRequest hr2 = new HttpRequest(holder.activity.listBackgroundUrl, (byte) 0);
			hr2.loadInto(holder.activity.otherList, false, false);
			if(holder.activity.listType==3){
			    HttpRequest hrGame = new HttpRequest(holder.activity.gameTabSelectedUrl, (byte) 0);
			    hrGame.loadInto(holder.activity.gameTabIcon, false, false);
				HttpRequest hr2Icon = new HttpRequest(holder.activity.otherTabUrl, (byte) 0);
				hr2Icon.loadInto(holder.activity.otherTabIcon, false, false);
			}else{
				HttpRequest hrGame = new HttpRequest(holder.activity.gameTabUrl, (byte) 0);
				hrGame.loadInto(holder.activity.gameTabIcon, false, false);
				HttpRequest hr2Icon = new HttpRequest(holder.activity.otherTabSelectedUrl, (byte) 0);
				hr2Icon.loadInto(holder.activity.otherTabIcon, false, false);
			}
		}else{
			AdListAdapter adapter = new AdListAdapter(holder.activity,holder.activity,holder.activity.listItems);
			holder.activity.listView.setAdapter(adapter);
			HttpRequest hr = new HttpRequest(holder.activity.listBackgroundUrl, (byte) 0);
			hr.loadInto(holder.activity.listView, false, false);
		}
		HttpRequest hr3 = new HttpRequest(holder.activity.backgroundUrl, (byte) 0);
		hr3.loadInto(holder.activity.backgroundView, false, false);	//Background

		Log.v("useDefault",holder.activity.useDefault+"");
		if(holder.activity.useDefault){
			HttpRequest hrfull = new HttpRequest(Constants.staticUrl + "newclose.png", (byte) 0);
			hrfull.loadInto(holder.activity.closeButton, false, false);
		}
		AFListActivity.onListLoaded(holder.activity);
	}
}
