/*
 * Holds the AdBuddiz settings and the list of ads. The cached copy is read from a file,
 * Base64-decoded by CodecUtil and parsed by AdBuddizConfigJson.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdBuddizConfig {
    public long updateTimestamp;
    public long updateFrequency;
    public int nbAdsToCache;
    public int nbMaxDisplayPerAdPerDay;
    public int nbMaxDisplayTotal;
    public double minDiagForTablet;
    public long publisherId;
    /**
     * Starts empty, so fromJson can append to it directly.
     */
    public List<AdInfo> availableAds = new ArrayList();
    public String downloadAdBaseUrl;
    public List<String> inactivePlacementIds = new ArrayList();

    /**
     * Returns null when there is no usable cache: no file, text that is not valid JSON, or JSON
     * without a required key.
     */
    public static AdBuddizConfig loadCached() {
        String encoded = AdFileStore.readConfigFile(AdBuddizManager.getInstance().getActivity());
        if (encoded != null) {
            String decoded = CodecUtil.decode(encoded);
            try {
                return AdBuddizConfigJson.fromJson(new JSONObject(decoded));
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }
}
