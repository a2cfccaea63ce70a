/*
 * Event listener interface with a status callback and a JSON callback.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 请求结果的回调接口对象。
 */
public interface ResponseListener {
	void onStatusChanged(boolean success);

	void onResponse(JSONObject json);
}
