/*
 * Process-wide singleton that decides whether an interstitial ad can be shown, and shows it. The
 * host calls onStart to record the current Activity and mark the manager started, cacheAds to
 * refresh ad configuration, and then showAd or isAdReady, which share one chain of checks. The
 * checks run in a fixed order: supported SDK, started state, configuration status, network, the
 * "Default" placement, a usable device identifier, an available ad, and a stored image for the
 * current orientation. The first check that fails logs a reason and ends the chain. When every
 * check passes, showAd launches AdBuddizActivity and isAdReady only returns true; the network
 * tasks read the stored Activity through getActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.purplebrain.adbuddiz.sdk.AdBuddizActivity;

public final class AdBuddizManager {
    /**
     * Created lazily by getInstance and never reset, so the manager and its stored Activity last
     * for the whole process.
     */
    private static AdBuddizManager instance = null;
    /**
     * Last Activity passed to cacheAds or onStart; checkAd refuses to go on while it is null, and
     * getActivity hands it to other classes as their Context.
     */
    private Activity activity = null;
    private AdBuddizDelegate listener = null;
    /**
     * Set only by onStart and never cleared, so once onStart has run the started check always
     * passes.
     */
    private boolean started = false;

    private AdBuddizManager() {
    }

    /**
     * Synchronized so two threads calling at once cannot each create a manager.
     */
    public static synchronized AdBuddizManager getInstance() {
        if (instance == null) {
            instance = new AdBuddizManager();
        }
        return instance;
    }

    public final void cacheAds(Activity activity) {
        try {
            AdLogger.logInfo(activity, "cacheAds");
            this.activity = activity;
            // On an unsupported SDK the configuration is left alone, but the stored Activity above
            // has already been replaced.
            if (SdkVersion.isVersionSupported()) {
                // A changed test-mode setting forces a refresh; otherwise the ordinary
                // refreshConfig path is taken.
                if (!AdStats.checkTestModeChanged()) {
                    ConfigManager.getInstance().refreshConfig();
                } else {
                    ConfigManager.getInstance().forceRefresh();
                }
            }
        } catch (Throwable t) {
            // Any error is logged and swallowed, so the host app never receives an exception from
            // cacheAds.
            AdLogger.logException("AdBuddiz.cacheAds() Exception : ", t);
        }
    }

    public final void setListener(AdBuddizDelegate listener) {
        this.listener = listener;
    }

    public final void showAd() {
        // The boolean result is discarded, so showAd gives the caller no sign of success.
        checkAd(true);
    }

    public final boolean isAdReady() {
        // Runs the same checks without launching, so true means showAd would launch an ad if
        // called now with nothing changed.
        return checkAd(false);
    }

    // Runs showAd's checks; starts the ad only when start is set. True when a cached ad is ready.
    private boolean checkAd(boolean start) {
        try {
            AdLogger.logInfo(this.activity, "showAd");
            if (!SdkVersion.isVersionSupported()) {
                if (this.listener != null) {
                    // The listener is looked up but not called.
                    AdBuddizDelegate delegate = this.listener;
                    AdFailureReason reason = AdFailureReason.UNSUPPORTED_ANDROID_SDK;
                }
            } else if (this.activity == null || !this.started) {
                AdLogger.logErrorAlways("You must call adBuddiz.onStart() in the respective method of your Activity. Call showAd() after onStart().");
                if (this.listener != null) {
                    AdBuddizDelegate delegate = this.listener;
                    AdFailureReason reason = AdFailureReason.SDK_INCORRECTLY_INSTALLED;
                }
            } else {
                // A non-null reason from the configuration means ads cannot be served right now,
                // so it is logged and the chain stops.
                AdFailureReason failureReason = ConfigManager.getInstance().checkStatus();
                if (failureReason != null) {
                    AdLogger.logErrorIfEnabled(this.activity, "failToLoadAd : " + failureReason);
                    if (this.listener != null) {
                        AdBuddizDelegate delegate = this.listener;
                    }
                } else {
                    boolean isNetworkAvailable;
                    // Without ACCESS_NETWORK_STATE the connection cannot be queried, so the
                    // network is assumed to be available.
                    if (!ManifestUtil.hasPermission(getInstance().activity, "ACCESS_NETWORK_STATE")) {
                        isNetworkAvailable = true;
                    } else {
                        ConnectivityManager cm = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (cm != null) {
                            NetworkInfo ni = cm.getActiveNetworkInfo();
                            // A null NetworkInfo means there is no active network, which counts as
                            // unavailable.
                            isNetworkAvailable = ni != null && ni.isConnected();
                        } else {
                            isNetworkAvailable = false;
                        }
                    }
                    if (!isNetworkAvailable) {
                        AdLogger.logErrorIfEnabled(this.activity, "failToLoadAd : " + AdFailureReason.NO_NETWORK_AVAILABLE);
                        if (this.listener != null) {
                            AdBuddizDelegate delegate = this.listener;
                            AdFailureReason reason = AdFailureReason.NO_NETWORK_AVAILABLE;
                        }
                    } else if (ConfigManager.getInstance().isPlacementInactive("Default")) {
                        AdLogger.logErrorIfEnabled(this.activity, "failToLoadAd : " + AdFailureReason.PLACEMENT_BLOCKED);
                        if (this.listener != null) {
                            AdBuddizDelegate delegate = this.listener;
                            AdFailureReason reason = AdFailureReason.PLACEMENT_BLOCKED;
                        }
                    } else {
                        // Tracking counts as available unless a check below rules it out; if the
                        // manifest declares alternative tracking, all identifier checks are
                        // skipped.
                        boolean trackerAvailable = true;
                        if (!ManifestUtil.hasAlternativeTracking(this.activity)) {
                            String androidId = DeviceIdentifier.getAndroidId(this.activity);
                            // An android ID of six characters or fewer counts as unusable; a
                            // 16-character ID passes, while "abc" fails.
                            if (androidId == null || androidId.length() <= 6) {
                                trackerAvailable = false;
                            } else if ("9774d56d682e549c".equals(androidId)) {
                                if (!ManifestUtil.hasPermission(this.activity, "ACCESS_WIFI_STATE")) {
                                    trackerAvailable = false;
                                } else if (DeviceIdentifier.getMacAddress(this.activity) == null || DeviceIdentifier.getMacAddress(this.activity).length() <= 6) {
                                    trackerAvailable = false;
                                }
                            }
                        }
                        if (!trackerAvailable) {
                            AdLogger.logErrorIfEnabled(this.activity, "failToLoadAd : " + AdFailureReason.NO_TRACKING_AVAILABLE_FOR_THIS_USER);
                            if (this.listener != null) {
                                AdBuddizDelegate delegate = this.listener;
                                AdFailureReason reason = AdFailureReason.NO_TRACKING_AVAILABLE_FOR_THIS_USER;
                            }
                        } else {
                            // Picks the least-shown ad among those available; null when there are
                            // none.
                            AdInfo ad = AdSelector.findLeastShown(AdSelector.getAvailableAds());
                            if (ad == null) {
                                // The configuration is refreshed before the failure is reported,
                                // so a later call works from updated data.
                                ConfigManager.getInstance().refreshConfig();
                                AdLogger.logErrorIfEnabled(this.activity, "failToLoadAd : " + AdFailureReason.NO_MORE_AVAILABLE_ADS);
                                if (this.listener != null) {
                                    AdBuddizDelegate delegate = this.listener;
                                    AdFailureReason reason = AdFailureReason.NO_MORE_AVAILABLE_ADS;
                                }
                            } else {
                                // The ad's image must already be stored for the current display
                                // orientation; an ad that is listed but not yet downloaded counts
                                // as not ready.
                                if (AdCache.isCached(this.activity, ad, DisplayOrientation.getOrientation())) {
                                    Intent intent = new Intent(this.activity, AdBuddizActivity.class);
                                    intent.putExtra("ad", ad.adId);
                                    intent.putExtra("placement", "Default");
                                    // For isAdReady the intent is built but never started;
                                    // startActivity is the only call in this path that can raise
                                    // ActivityNotFoundException.
                                    if (start) this.activity.startActivity(intent);
                                    return true;
                                } else {
                                    ConfigManager.getInstance().refreshConfig();
                                    AdLogger.logErrorIfEnabled(this.activity, "failToLoadAd : " + AdFailureReason.NO_MORE_AVAILABLE_CACHED_ADS);
                                    if (this.listener != null) {
                                        AdBuddizDelegate delegate = this.listener;
                                        AdFailureReason reason = AdFailureReason.NO_MORE_AVAILABLE_CACHED_ADS;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (ActivityNotFoundException e) {
            // Raised when the host manifest does not declare AdBuddizActivity; the banner below
            // prints the entry that has to be added.
            AdLogger.logErrorIfEnabled(this.activity, "failToLoadAd : " + AdFailureReason.MISSING_ADBUDDIZ_ACTIVITY_IN_MANIFEST);
            AdBuddizDelegate delegate = this.listener;
            AdFailureReason reason = AdFailureReason.MISSING_ADBUDDIZ_ACTIVITY_IN_MANIFEST;
            AdLogger.logErrorAlways(" ---------------------------------------------------------------------- ");
            AdLogger.logErrorAlways(" Missing AdBuddizActivity in Manifest, add this :                           ");
            AdLogger.logErrorAlways(" <activity android:name=\"com.purplebrain.adbuddiz.sdk.AdBuddizActivity\"   ");
            AdLogger.logErrorAlways("           android:theme=\"@android:style/Theme.Translucent\" />            ");
            AdLogger.logErrorAlways(" ---------------------------------------------------------------------- ");
        } catch (Throwable t) {
            // Any other error is logged, reported as EXCEPTION_RAISED, and leads to a false
            // result.
            AdLogger.logException("AdBuddiz.showAd() Exception : ", t);
            AdLogger.logErrorIfEnabled(this.activity, "failToLoadAd : " + AdFailureReason.EXCEPTION_RAISED);
            AdBuddizDelegate delegate = this.listener;
            AdFailureReason reason = AdFailureReason.EXCEPTION_RAISED;
        }
        // Every failure path ends here, including both catch blocks.
        return false;
    }

    public final void onStart(Activity activity) {
        try {
            AdLogger.logInfo(activity, "onStart");
            // The Activity is stored before started is set, so a later checkAd sees both together.
            this.activity = activity;
            this.started = true;
        } catch (Throwable e) {
            AdLogger.logException("AdBuddiz.onStart() Exception : ", e);
        }
    }

    /**
     * Returns the stored Activity as a Context; it is null until cacheAds or onStart has run, and
     * tasks that use it would then fail.
     */
    public final Context getActivity() {
        return this.activity;
    }
}
