/*
 * Subclasses override onResponse to receive the parsed object; the default ignores it.
 */
package unnamed;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Hands a successful JSON object answer to onResponse; other answers are dropped.
 */
class JsonResponseHandler extends JsonHttpResponseHandler {
    JsonResponseHandler() {
        // The answer is handled on the client's own thread, whichever thread sent the request.
        setUsePoolThread(true);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Only the JSONObject overload is overridden, so array or plain-text answers fall to the
        // library's defaults.
        onResponse(response);
    }

    public void onResponse(JSONObject response) {
    }
}
