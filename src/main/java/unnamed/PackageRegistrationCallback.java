/*
 * Handles the server's reply to a new-install registration: a status of 200 marks the install as
 * registered and logs the package name.
 */
package unnamed;

import org.json.JSONObject;

final class PackageRegistrationCallback extends JsonResponseHandler {
    final PackageRegistrationTask registration;

    PackageRegistrationCallback(PackageRegistrationTask registration) {
        this.registration = registration;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            // A missing or non-integer status makes getInt throw; the exception is swallowed, so
            // such a reply changes nothing.
            if (response.getInt("status") == 200) {
                InstallTracker.setRegistered();
                Logger.log("(INSTALL) Package: " + this.registration.packageName);
            }
        } catch (Exception e) {
        }
    }
}
