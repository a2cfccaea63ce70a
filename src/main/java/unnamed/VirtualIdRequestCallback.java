/*
 * Broadcasts a request for the virtual id, tagged with this package name and the version, so other
 * apps can answer the receiver registered in init.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

final class VirtualIdRequestCallback implements Action {

	@Override
	public final void perform() {
		Context ctx = SdkRuntime.context;
		if (ctx == null) {
			// We can't fire request.
			Utils.logWarning("context ctx is null");
		} else {
			Intent i = new Intent("com.papayamobile.ACTION_GET_VIRTUAL_ID");
			i.putExtra("packageName", ctx.getPackageName());
			// substring(1) drops the leading letter, so "V1.50" is sent as "1.50".
			i.putExtra("version", "V1.50".substring(1));
			ctx.sendBroadcast(i);
		}
	}

}
