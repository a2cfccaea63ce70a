/*
 * Wraps one shared AsyncHttpClient for form POSTs. The shorter overload supplies a new
 * JsonResponseHandler for each call.
 */
package unnamed;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * Form POSTs to the ads server, sent in the background by android-async-http's client.
 */
final class ApiClient {
    /**
     * One client serves every call, so all requests share its thread pool.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    static void post(Context context, String url, RequestParams params) {
        post(context, url, params, new JsonResponseHandler());
    }

    static void post(Context context, String url, RequestParams params, JsonResponseHandler handler) {
        client.post(context, url, params, handler);
    }
}
