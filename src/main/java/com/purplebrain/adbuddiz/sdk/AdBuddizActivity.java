/*
 * Finds the ad named by the intent's id in the current config and passes it to AdDisplayer, then
 * records the show. A missing config or an unknown id finishes the activity before anything is
 * shown, and any throwable is logged and also finishes it.
 */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.os.Bundle;

import unnamed.AdBuddizConfig;
import unnamed.AdDisplayer;
import unnamed.AdInfo;
import unnamed.AdLogger;
import unnamed.AdStats;
import unnamed.ConfigManager;

/**
 * Shows the ad that AdBuddizManager chose (extras "ad" and "placement") over a translucent
 * window, and counts the show. Finishes at once if that ad is no longer configured.
 */
public final class AdBuddizActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            long adId = getIntent().getLongExtra("ad", -1);
            AdInfo ad = null;
            AdBuddizConfig config = ConfigManager.getInstance().getConfig();
            if (config != null) {
                // There is no break, so a repeated id resolves to its last entry; the -1 given for
                // a missing extra matches only an ad with that id.
                for (AdInfo candidate : config.availableAds) {
                    if (candidate.adId == adId) {
                        ad = candidate;
                    }
                }
            }
            if (ad == null) {
                finish();
                return;
            }
            AdDisplayer.show(this, ad, getIntent().getStringExtra("placement"));
            AdStats.recordShow(ad);
        } catch (Throwable t) {
            AdLogger.logException("AdBuddizActivity.onCreate() Exception : ", t);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        AdDisplayer.hide(this);
    }
}
