/*
 * Reports a click on an ad to the ad server as a network task whose result is not needed. The
 * caller sets the ad and placement, and sendRequest then POSTs a JSON body of ad, device and SDK
 * details to a click endpoint keyed by the publisher id. Only 5xx responses count as failures, and
 * the response body is never read.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdClickTask extends NetworkTask {
    private AdInfo ad;
    private String placement;

    @Override
    protected final boolean isResultRequired() {
        // A click only has to be delivered, so no result is kept.
        return false;
    }

    @Override
    protected final void sendRequest() throws IOException, JSONException, ServerException {
        HttpURLConnection connection = null;
        try {
            connection = postJson(new URL("https://sdk.adbuddiz.com/sdk/v1/adClick/" + ConfigManager.getInstance().getConfig().publisherId), toJson(AdBuddizManager.getInstance().getActivity()).toString());
            int code = connection.getResponseCode();
            // 5xx codes throw ServerException so the failure surfaces; 4xx and other codes are
            // accepted without error.
            if (code >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new ServerException("Server Error : " + code);
            }
        } finally {
            // Disconnects in finally so the connection is released even when building the body or
            // reading the code throws.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * setAd must be called first, or reading adId throws a NullPointerException; a null placement
     * passed to JSONObject.put leaves the "p" key out.
     */
    private JSONObject toJson(Context context) throws JSONException {
        JSONObject root = new JSONObject();
        root.put("p", this.placement);
        root.put("i", this.ad.adId);
        root.put("a", DeviceIdentifier.getAndroidId(context));
        root.put("w", DeviceIdentifier.getMacAddress(context));
        root.put("im", DeviceIdentifier.getImei(context));
        root.put("c", CountryUtil.getCountryCode(context));
        root.put("v", SdkVersion.getSdkVersion());
        root.put("s", ScreenUtil.getScreenSizeInches(context));
        root.put("ma", Build.MANUFACTURER);
        root.put("mo", Build.MODEL);
        root.put("cp", Build.CPU_ABI);
        root.put("sv", "1.4.0");
        return root;
    }

    public final void setPlacement(String placement) {
        this.placement = placement;
    }

    public final void setAd(AdInfo ad) {
        this.ad = ad;
    }
}
