/*
 * Receiver that, once a token and report URL are set, copies every extra of the incoming broadcast
 * into a JSON object. It then encodes the string and posts it asynchronously as the data
 * parameter.
 */
package com.appflood.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

import unnamed.Constants;
import unnamed.Encoder;
import unnamed.HttpRequest;
import unnamed.Utils;

/**
 * 将收到的广播附加数据以 JSON 形式上报。
 */
public final class EventReceiver extends BroadcastReceiver {
	public EventReceiver() {
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			// Without a token or report URL nothing is sent; an intent with no extras still sends
			// an empty object.
			if (intent != null && !Utils.isEmpty(Constants.token) && !Utils.isEmpty(Constants.reportUrl)) {
				HashMap params = new HashMap();
				JSONObject json = new JSONObject();
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					Set<String> keySet = bundle.keySet();
					for (String key : keySet) {
						Object value = bundle.get(key);
						try {
							// Values JSONObject rejects are skipped, so one bad extra doesn't drop
							// the whole report.
							json.put(key, value);
						} catch (Throwable e) {
						}
					}
				}
				String data = json.toString();
				params.put("data", Encoder.encode(data));
				new HttpRequest(Constants.reportUrl, params).sendAsync();
			}
		} catch (Throwable e) {
			Utils.logException(e, "onReceiver");
		}

	}
}
