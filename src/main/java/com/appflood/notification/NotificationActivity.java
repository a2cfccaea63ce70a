/*
 * Handles a tap on a notification: when the intent is flagged as clicked, it closes itself and
 * reports the click asynchronously. It then opens the download target in whatever app handles a
 * VIEW intent and marks the controller inactive.
 */
package com.appflood.notification;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import unnamed.Encoder;
import unnamed.HttpRequest;
import unnamed.ServiceController;
import unnamed.Utils;

public class NotificationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean hasClick = getIntent().getExtras().getBoolean(ServiceController.EXTRA_CLICKED, false);
		if (hasClick) {
			// finish only schedules the close; the rest of onCreate still runs.
			finish();
			String clickUrl = getIntent().getStringExtra(ServiceController.EXTRA_CLICK_URL);
			String downloadUrl = getIntent().getStringExtra(ServiceController.EXTRA_DOWNLOAD_URL);
			if ((clickUrl != null) && (downloadUrl != null)) {
				try {
					new HttpRequest(clickUrl, ServiceController.getInstance().getParams(), ServiceController.getInstance().getHeaders()).sendAsync();
					String url = downloadUrl;
					// A value without a scheme is treated as encoded and decoded before parsing.
					if (!downloadUrl.contains("://")) {
						url = Encoder.decodeUrl(downloadUrl, null).toString();
					}
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
				} catch (Throwable e) {
					Utils.logException(e, "error in handleClick");
				}
			}
			// Reached whenever the clicked flag is set, even if a URL was missing or opening
			// failed.
			ServiceController.getInstance().setActive(false);
		}
	}
}
