/*
 * Handles a click on the logo button and keeps its picture in step with state. handleLogoClick
 * plays a sound, queues a completion request when a mission is complete, records the click in the
 * "GIFTIZ_SDK_STATE" preferences, then opens the web view activity, requiring a network connection
 * only when a user is known, and finally refreshes the logo. updateLogo picks the drawable and
 * notifies the single static callback.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.purplebrain.giftiz.sdk.GiftizWebViewActivity;

public final class GiftizLogoView extends ImageView {

	/**
	 * One listener shared by all views; each setCallback replaces the previous one.
	 */
	private static GiftizCallback callback = null;
	
	protected GiftizLogoView() {
		super(null);
	}
	
	static void setCallback(GiftizCallback callback) {
		GiftizLogoView.callback = callback;
	}
	
	static boolean handleLogoClick(Activity activity) {
		SoundPlayer.playSound();
				
		if (MissionState.isMissionComplete(activity)) {
			if (activity instanceof Activity) {
				MissionCompleteRequest request = new MissionCompleteRequest();
				request.setActivity(activity);
				request.enqueue();
			}
		}

		// Remember that the logo has been clicked once.
		SharedPreferences.Editor editor = activity.getSharedPreferences("GIFTIZ_SDK_STATE",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("hasClickedGiftizLogoOnce", true);
		editor.commit();
		
		// With a user the web view needs a network connection; without one it is opened directly.
		boolean hasStartedGiftIntent = false;
		
		// Without a connection a known user gets an error dialog instead and the method returns
		// false.
		if(GiftizMetaData.hasUser(activity)){
			
			ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
			if(activeNetwork != null && activeNetwork.isConnected()) {
				activity.startActivity(new Intent(activity, GiftizWebViewActivity.class));
				hasStartedGiftIntent = true;
			}else{
				// Simple dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(activity.getString(ResourceIdLookup.getStringResource("gdk_error", activity)));
				builder.setMessage(activity.getString(ResourceIdLookup.getStringResource("gdk_no_network", activity)));
				   
				builder.setPositiveButton(ResourceIdLookup.getStringResource("gdk_ok", activity), null);
				 
				// Create the dialog
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}else{
			activity.startActivity(new Intent(activity, GiftizWebViewActivity.class));
			hasStartedGiftIntent = true;
		}
		
		updateLogo(activity);
		
		return hasStartedGiftIntent;
	}	
	
	public static void updateLogo(Activity activity) {
		// The view is looked up by resource name in the given activity; if it is absent, only the
		// callback runs.
		GiftizLogoView button = (GiftizLogoView)activity.findViewById(ResourceIdLookup.getIdResource("gdk_giftiz_button", activity));
		if(button != null){
			
			// A complete mission takes priority over the badge; otherwise the plain logo is shown.
			if (MissionState.isMissionComplete(activity)) {
				button.setImageResource(ResourceIdLookup.getDrawableResource("giftiz_logo_warning", activity));
			}  else if (GiftizMetaData.shouldShowBadge(activity)) {
				button.setImageResource(ResourceIdLookup.getDrawableResource("giftiz_logo_badge", activity));
 			} else {
 				button.setImageResource(ResourceIdLookup.getDrawableResource("giftiz_logo", activity));
 			}
				
		}
		
		// Called even when no button was found, so the listener hears of every update.
		if (callback != null) {
			callback.onLogoUpdated();
		}
	}
	
}
