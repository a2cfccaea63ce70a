/*
 * Download callback that stores the fetched data as the list activity's big image. An error leaves
 * the previous image in place and isn't logged.
 */
package unnamed;

import com.appflood.AFListActivity;

public final class ListBigmapCallback implements ResultCallback {
	private AFListActivity activity;
	
	public ListBigmapCallback(AFListActivity activity){
		this.activity = activity;	
	}

	@Override
	public final void onError(int errorCode) {
		
	}

	@Override
	public final void onSuccess(HttpRequest request) {
		try {
			activity.bigImage  = request.getData();
		} catch (Throwable e) {
			Utils.logException(e, "error in bigmapFree");
		}		
	}

}
