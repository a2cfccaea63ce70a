/*
 * Handles a click on an ad: sends the tracking request when a URL is present and reports a click
 * event carrying the ad type through the manager's fireEvent. When the ad container holds more
 * than one unfinished slot, it moves to the next one. Finally it opens the click URL with a view
 * intent started from the ad view's context.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONObject;

/**
 * 点击广告响应事件：发送点击统计请求，有多个广告内容且未结束时显示下一个，然后打开点击网址
 * 
 */
final class LinkClickListener implements View.OnClickListener {

	private AdContainer ad;
	private String trackingUrl;
	private String clickUrl;

	/**
	 * @param ad
	 *            广告容器
	 * @param trackingUrl
	 *            点击统计的url
	 * @param clickUrl
	 *            点击广告的网址
	 */
	 LinkClickListener(AdContainer ad, String trackingUrl, String clickUrl) {
		this.ad = ad;
		this.trackingUrl = trackingUrl;
		this.clickUrl = clickUrl;
	}

	@Override
	public final void onClick(View v) {
		try {
			// 有点击统计的url才发出请求
			if (!Utils.isEmpty(trackingUrl)) {
				(new HttpRequest(trackingUrl, null)).sendAsync();
			}
			// This inner try keeps a failure in building or firing the event from stopping the
			// navigation below.
			try {
				JSONObject json = Utils.buildJson("type", ad.type);
				AppFloodManager.getInstance().fireEvent(true, json);
			} catch (Throwable e) {
				Utils.logException(e, "error in fireEventDelegate");
			}
			// 如果是显示轮播插播则显示下一个
			if (!ad.finished && ad.slots.length > 1)
				ad.showNext();
			// Any failure from here on, including the activity start, is swallowed silently by the
			// outer catch.
			Intent i = new Intent(Intent.ACTION_VIEW,
					Uri.parse(clickUrl));
			ad.view.getContext().startActivity(i);
		} catch (Throwable e) {
		}
	}

}
