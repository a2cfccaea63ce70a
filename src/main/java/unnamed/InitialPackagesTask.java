/*
 * Sends the device's installed package names to the ad server's initial-packages endpoint, using
 * InstallTracker's shared context.
 */
package unnamed;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;

import java.util.List;

final class InitialPackagesTask implements Runnable {
    final InstallTracker tracker;

    InitialPackagesTask(InstallTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        List installedPackages = InstallTracker.getInstalledPackages();
        String url = "http://ads.heyzap.com/in_game_api/ads/add_initial_packages";
        RequestParams requestParams = new RequestParams();
        // Names are joined with commas; an empty list sends an empty string rather than leaving
        // the parameter out.
        requestParams.put("packages", installedPackages.size() > 0 ? TextUtils.join(",", installedPackages) : "");
        ApiClient.post(InstallTracker.context, url, requestParams);
    }
}
