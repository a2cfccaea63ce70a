/*
 * Registers a new install of the given game package with the ad server and tags the request with a
 * platform. The reply goes to PackageRegistrationCallback, which reads packageName back through
 * its reference to this task.
 */
package unnamed;

import com.loopj.android.http.RequestParams;

final class PackageRegistrationTask implements Runnable {
    final InstallTracker tracker;
    final String packageName;

    PackageRegistrationTask(InstallTracker tracker, String packageName) {
        this.tracker = tracker;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        RequestParams params = new RequestParams();
        params.put("for_game_package", this.packageName);
        // The platform parameter is chosen by PlatformDetector.isAmazon, so exactly one of the two
        // values is sent.
        if (PlatformDetector.isAmazon()) {
            params.put("platform", "amazon");
        } else {
            params.put("platform", "android");
        }
        // Passes this task to the callback so that a success log can name the package.
        ApiClient.post(InstallTracker.context, "http://ads.heyzap.com/in_game_api/ads/register_new_game_install", params, new PackageRegistrationCallback(this));
    }
}
