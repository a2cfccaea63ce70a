/*
 * Click handler for one row of the ad list: it reads the row's back_url and click_url, fires the
 * first asynchronously and opens the second with a VIEW intent, decoding it first when it has no
 * scheme. The manager event of type 8 is fired after every click, even when the manager isn't
 * initialized or a URL is missing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;

final class AdItemClickListener implements android.view.View.OnClickListener {
	private AdListAdapter adapter;
	 private int position;
	
	AdItemClickListener(AdListAdapter listAdapter, int pos) {
		adapter = listAdapter;
        position = pos;
	}

	@Override
	public final void onClick(View v) {
		try{
			AppFloodManager manager = AppFloodManager.getInstance();
			Activity activity = adapter.activity;
			String backUrl = (String)((HashMap)adapter.items.get(position)).get("back_url");
			String clickUrl = (String)((HashMap)adapter.items.get(position)).get("click_url");
			if (!manager.initialized) {
				Utils.log("AppFlood not initialized");
			} else if (backUrl != null && clickUrl != null) {
				try {
					new HttpRequest(backUrl, null).sendAsync();
					String url = !clickUrl.contains("://") ? Encoder.decodeUrl(clickUrl, null).toString() : clickUrl;
					activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
				} catch (Throwable e) {
					Utils.logException(e, "error in handleClick");
				}
			}
			try{
				AppFloodManager.getInstance().fireEvent(true, Utils.buildJson("type", 8));
			}catch (Throwable e){
				Utils.logException(e, "error in fireEventDelegate");
			}
		}catch (Throwable e){
			Utils.logException(e, "error in onListItemClick");
		}
	}
	
}
