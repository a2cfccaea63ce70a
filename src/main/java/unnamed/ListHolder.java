/*
 * Fetches the ad list by posting ServiceController's parameters to Constants.listUrl, and serves
 * as the request's own callback. onSuccess runs on the request thread. It copies the JSON answer's
 * fields onto the activity, starts a separate image download for bigmap, then posts the list
 * update to the main thread. Any error posts the clear instead.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import com.appflood.AFListActivity;

/**
 * Loads the ad list of an AFListActivity from Constants.listUrl. The answer (ret 0) gives the
 * list_type, the image URLs and the rows of "game", "other" (two tabs) or "list"; each row is a
 * map of its strings. The list is then shown by ListUpdateRunnable, or emptied by
 * ListClearRunnable on a failure.
 */
public final class ListHolder implements ResultCallback {
	public AFListActivity activity;

	public ListHolder(AFListActivity activity) {
		this.activity = activity;
	}

	public void load() {
		HttpRequest request = new HttpRequest(Constants.listUrl, ServiceController.getInstance().getParams());
		request.callback = this;
		request.sendAsync();
	}

	@Override
	public final void onError(int code) {
		SdkRuntime.runOnMainThread(new ListClearRunnable(this));
	}

	@Override
	public final void onSuccess(HttpRequest request) {
		JSONObject json = Utils.parseJson(request.getBody());
		if (Utils.optInt(json, "ret", -1) != 0) {
			// A missing, unparsable or nonzero ret is treated like a network failure; the 0 passed
			// here is not an HTTP status.
			onError(0);
			return;
		}
		// Written on the request thread, before ListUpdateRunnable is posted to the main thread.
		activity.listType = json.optInt("list_type");
		activity.useDefault = json.optBoolean("use_default");
		activity.listBackgroundUrl = json.optString("list_bg", null);
		activity.backgroundUrl = json.optString("bg", null);
		activity.gameTabUrl = json.optString("game_tab", null);
		activity.gameTabSelectedUrl = json.optString("game_tab_selected", null);
		activity.otherTabUrl = json.optString("other_tab", null);
		activity.otherTabSelectedUrl = json.optString("other_tab_selected", null);
		activity.gameItems = rows(json.optJSONArray("game"));
		activity.otherItems = rows(json.optJSONArray("other"));
		activity.listItems = rows(json.optJSONArray("list"));
		String bigmap = json.optString("bigmap", null);
		if (!Utils.isEmpty(bigmap)) {
			// Sent on its own thread, so it may finish before or after the list update.
			HttpRequest big = new HttpRequest(bigmap, (byte) 0);
			big.callback = new ListBigmapCallback(activity);
			big.sendAsync();
		}
		SdkRuntime.runOnMainThread(new ListUpdateRunnable(this));
	}

	/**
	 * A null array or a non-object element is skipped, giving an empty list rather than null.
	 * Every value becomes a string, so {"id":5} gives id = "5".
	 */
	private static ArrayList rows(JSONArray array) {
		ArrayList rows = new ArrayList();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item == null)
				continue;
			HashMap<String, String> row = new HashMap<String, String>();
			for (Iterator<String> keys = item.keys(); keys.hasNext();) {
				String key = keys.next();
				row.put(key, item.optString(key));
			}
			rows.add(row);
		}
		return rows;
	}
}
