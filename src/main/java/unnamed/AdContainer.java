/*
 * Fetches the full-screen ad's slots and shows them one at a time inside the FrameLayout that
 * AFFullScreenActivity puts on screen. load sends an asynchronous request. onSuccess checks and
 * stores the slots, then posts run to the main thread. run replaces the view's content with one
 * image, whose click listener gets the slot's ping and link. current indexes the slots, and
 * showNext advances it.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import com.appflood.AFFullScreenActivity;

/**
 * The full-screen ad: the slots fetched from Constants.fullScreenUrl, shown one at a time. The
 * answer (ret 0) gives the event type and "ads", each with pic_url (the image), back_url (the
 * click ping) and click_url (opened on a tap). A tap shows the next slot until the last.
 */
public final class AdContainer implements ResultCallback, Runnable {
	public View clickTarget;
	public int type;
	public boolean finished;
	/**
	 * Stays empty until a successful answer, so run must not come before one.
	 */
	public JSONObject[] slots = new JSONObject[0];
	public FrameLayout view;
	private int current;
	private AFFullScreenActivity activity;

	public AdContainer(AFFullScreenActivity activity) {
		this.activity = activity;
		view = new FrameLayout(activity);
		view.setBackgroundColor(Color.BLACK);
	}

	public void load() {
		HttpRequest request = new HttpRequest(Constants.fullScreenUrl, ServiceController.getInstance().getParams());
		request.callback = this;
		request.sendAsync();
	}

	@Override
	public final void onError(int code) {
		Utils.logWarning("full screen ad not loaded: " + code);
	}

	@Override
	public final void onSuccess(HttpRequest request) {
		JSONObject json = Utils.parseJson(request.getBody());
		JSONArray ads = json == null ? null : json.optJSONArray("ads");
		// A ret other than 0, or a missing or empty ads array, counts as failure; onError(0) only
		// logs it, and the view stays black.
		if (Utils.optInt(json, "ret", -1) != 0 || ads == null || ads.length() == 0) {
			onError(0);
			return;
		}
		type = json.optInt("type");
		JSONObject[] loaded = new JSONObject[ads.length()];
		for (int i = 0; i < loaded.length; i++) {
			// An entry that is not an object becomes an empty object, so its optString lookups
			// give null instead of failing.
			loaded[i] = ads.optJSONObject(i) == null ? new JSONObject() : ads.optJSONObject(i);
		}
		// Assigned as a whole before run is posted, so run sees the complete array.
		slots = loaded;
		SdkRuntime.runOnMainThread(this);
	}

	// Shows the current slot.
	@Override
	public final void run() {
		JSONObject slot = slots[current];
		ImageView image = new ImageView(activity);
		image.setOnClickListener(new LinkClickListener(this, slot.optString("back_url", null), slot.optString("click_url", null)));
		// Cleared first, so the view holds only the current slot's image.
		view.removeAllViews();
		view.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		clickTarget = image;
		new HttpRequest(slot.optString("pic_url", null), (byte) 0).loadInto(image, false, false);
	}

	public void showNext() {
		current++;
		// With 3 slots, the call that moves current to 2 sets finished to true.
		finished = current == slots.length - 1;
		run();
	}
}
