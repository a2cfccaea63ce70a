/*
 * Handles a tap on the ad image: it reports the click with a background task, fills device
 * placeholders into the ad's link, opens the link with a view intent and then hides the ad. The
 * clicked flag lets only the first tap act, and any throwable is logged instead of reaching the UI
 * thread.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AdClickListener implements View.OnClickListener {
  final AdInfo ad;
  final String placement;
  final Activity activity;
  /**
   * Set on the first tap and never reset, so later taps on the same image do nothing.
   */
  boolean clicked;

  AdClickListener(AdInfo ad, String placement, Activity activity) {
    this.ad = ad;
    this.placement = placement;
    this.activity = activity;
    this.clicked = false;
  }

  @Override
  public final void onClick(View view) {
    try {
      if (!this.clicked) {
        this.clicked = true;
        AdClickTask task = new AdClickTask();
        task.setAd(ad);
        task.setPlacement(placement);
        task.execute();

        String adLink = ad.linkUrl;

        // Each token includes its braces, so replacing "{androidId}" leaves "{androidIdMD5}"
        // intact; hashed variants pass the identifier through DigestUtil with the named algorithm.
        adLink = StringUtil
            .replaceOrRemove(adLink, "{publisherId}", Long.toString(ConfigManager.getInstance().getConfig().publisherId));
        adLink = StringUtil.replaceOrRemove(adLink, "{androidId}", DeviceIdentifier.getAndroidId(activity));
        adLink = StringUtil.replaceOrRemove(adLink, "{androidIdMD5}", DigestUtil.hashString("MD5", DeviceIdentifier.getAndroidId(activity)));
        adLink = StringUtil.replaceOrRemove(adLink, "{androidIdSHA1}", DigestUtil.hashString("SHA-1", DeviceIdentifier.getAndroidId(activity)));
        adLink = StringUtil.replaceOrRemove(adLink, "{macAddress}", DeviceIdentifier.getMacAddress(activity));
        adLink = StringUtil.replaceOrRemove(adLink, "{macAddressMD5}", DigestUtil.hashString("MD5", DeviceIdentifier.getMacAddress(activity)));
        adLink = StringUtil.replaceOrRemove(adLink, "{macAddressSHA1}", DigestUtil.hashString("SHA-1", DeviceIdentifier.getMacAddress(activity)));
        adLink = StringUtil.replaceOrRemove(adLink, "{imei}", DeviceIdentifier.getImei(activity));
        adLink = StringUtil.replaceOrRemove(adLink, "{imeiMD5}", DigestUtil.hashString("MD5", DeviceIdentifier.getImei(activity)));
        adLink = StringUtil.replaceOrRemove(adLink, "{imeiSHA1}", DigestUtil.hashString("SHA-1", DeviceIdentifier.getImei(activity)));

        // Separate copy so the fallback can rewrite the scheme while the first attempt used the
        // link as built.
        String adLinkFallback = adLink;

        try {
          Uri marketUri = Uri.parse(adLink);
          Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
          activity.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
          // No store app installed: retry market links as Play Store web links
          if (adLinkFallback.startsWith("market")) {
            // Only the details and search forms are rewritten to web addresses; any other market
            // link is retried unchanged, and a second failure is swallowed.
            if (adLinkFallback.startsWith("market://details?")) {
              adLinkFallback = adLinkFallback.replace("market://details?", "https://play.google.com/store/apps/details?");
            } else if (adLinkFallback.startsWith("market://search?")) {
              adLinkFallback = adLinkFallback.replace("market://search?", "https://play.google.com/store/search?");
            }
            try {
              Uri marketUri = Uri.parse(adLinkFallback);
              Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
              activity.startActivity(marketIntent);
            } catch (ActivityNotFoundException ignored) {
            }
          }
        }

        // Runs whether or not an activity opened, so the overlay closes after every first tap.
        AdDisplayer.hide(activity);
      }
    } catch (Throwable e) {
      AdLogger.logException("ABAdDisplayer.onClick() Ad Exception : ", e);
    }
  }
}
