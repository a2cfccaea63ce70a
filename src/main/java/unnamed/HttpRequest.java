/*
 * Performs one HTTP call with HttpURLConnection and reports to a ResultCallback. Parameters are
 * URL-encoded into a form body and force a POST; otherwise the call is a GET. run() calls load(),
 * which fills body and, for image requests, bitmap. A 2xx status (with a decoded bitmap for
 * images) goes to onSuccess; anything else goes to onError with the status or -1. When loadInto
 * set a target view, the bitmap is also placed on it on the main thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * One request to an AppFlood URL: GET, or a form POST when it has parameters. It runs on its
 * own thread and hands the outcome to its callback; an image request also decodes the answer.
 */
public class HttpRequest implements Runnable {
	/**
	 * Connect and read timeouts in milliseconds, 15 s each.
	 */
	private static final int TIMEOUT = 15000;

	public String url;
	/**
	 * A non-null default, so run() can always call the callback without a check.
	 */
	public ResultCallback callback = new EmptyCallback();
	private Map params;
	private Map headers;
	private boolean image;
	private byte[] body;
	/**
	 * Stays null for non-image requests and when the bytes can't be decoded, as decodeByteArray
	 * returns null then.
	 */
	private Bitmap bitmap;
	private View target;

	public HttpRequest(String url) {
		this(url, null, null);
	}

	// An image request; the byte is always 0.
	public HttpRequest(String url, byte kind) {
		this(url, null, null);
		image = true;
	}

	public HttpRequest(String url, Map params) {
		this(url, params, null);
	}

	public HttpRequest(String url, Map params, Map headers) {
		this.url = url;
		this.params = params;
		this.headers = headers;
	}

	/**
	 * The ping of a downloaded notification: its show_cb_url.
	 */
	public HttpRequest(JSONObject notification) {
		// A notification without show_cb_url gives a null url; load() then throws inside its try
		// and returns -1.
		this(notification.optString("show_cb_url", null), null, null);
	}

	public void sendAsync() {
		Thread thread = new Thread(this, "appflood http");
		// A daemon thread, so a pending request doesn't keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Downloads the image, then shows it in target on the main thread: as the image of an
	 * ImageView, else as the view's background. The callers pass false for both flags, and
	 * nothing hangs on them.
	 */
	public void loadInto(View target, boolean unusedA, boolean unusedB) {
		// With no target or an empty url nothing is sent and the callback is never called.
		if (target != null && !Utils.isEmpty(url)) {
			this.target = target;
			sendAsync();
		}
	}

	public Bitmap getData() {
		return bitmap;
	}

	public String getBody() {
		try {
			return body == null ? null : new String(body, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}

	@Override
	public void run() {
		int code = load();
		// For example, a 200 whose bytes aren't a decodable image goes to onError(200).
		if (code / 100 == 2 && (!image || bitmap != null)) {
			if (target != null) {
				// View changes must happen on the main thread, and run() is on the request thread.
				SdkRuntime.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (target instanceof ImageView) {
							((ImageView) target).setImageBitmap(bitmap);
						} else {
							target.setBackgroundDrawable(new BitmapDrawable(target.getResources(), bitmap));
						}
					}
				});
			}
			// Runs on the request thread, possibly before the posted image update has run.
			callback.onSuccess(this);
		} else {
			callback.onError(code);
		}
	}

	/**
	 * Sends the request on the calling thread and reads the answer. Returns the HTTP status, or
	 * -1 when there is no answer.
	 */
	int load() {
		HttpURLConnection conn = null;
		try {
			String query = null;
			if (params != null) {
				StringBuilder sb = new StringBuilder();
				for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					// An entry with a null value is left out entirely, key included.
					if (e.getValue() == null)
						continue;
					if (sb.length() > 0)
						sb.append('&');
					// For example {a=1, b=x y} gives a=1&b=x+y; pair order follows the map's
					// iteration order.
					sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				}
				query = sb.toString();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (headers != null) {
				for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					conn.setRequestProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
				}
			}
			// A non-null query makes a POST even when empty, as when every parameter value was
			// null.
			if (query != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// Only 2xx answers are read; otherwise body is left unset and getBody returns null.
			if (code / 100 == 2) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				StreamUtil.copyStream(in, buf);
				in.close();
				body = buf.toByteArray();
				if (image) {
					bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
				}
			}
			return code;
		} catch (Throwable e) {
			// Every failure, from a malformed url to a timeout, is logged and reported as -1.
			Utils.logException(e, "request failed: " + url);
			return -1;
		} finally {
			// Released on success and on failure alike, as the finally block always runs.
			if (conn != null)
				conn.disconnect();
		}
	}
}
