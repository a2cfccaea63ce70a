/*
 * Converts AdBuddizConfig to and from JSON using the same keys, so reading toJson's output with
 * fromJson gives back the same values. Each ad becomes an object in an array, with its orientation
 * written as the enum constant's name and read back with Orientation.valueOf. The inactive
 * placement ids go into an array of strings. Both methods return null on a JSONException instead
 * of throwing it.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdBuddizConfigJson {
    /**
     * Builds the object field by field. JSONObject.put throws on a NaN or infinite
     * minDiagForTablet, and that makes the whole result null.
     */
    public static JSONObject toJson(AdBuddizConfig config) {
        try {
            JSONObject json = new JSONObject();
            json.put("updateTimestamp", config.updateTimestamp);
            json.put("updateFrequency", config.updateFrequency);
            json.put("nbAdsToCache", config.nbAdsToCache);
            json.put("nbMaxDisplayPerAdPerDay", config.nbMaxDisplayPerAdPerDay);
            json.put("nbMaxDisplayTotal", config.nbMaxDisplayTotal);
            json.put("minDiagForTablet", config.minDiagForTablet);
            json.put("publisherId", config.publisherId);
            json.put("downloadAdBaseUrl", config.downloadAdBaseUrl);
            JSONArray availableAdsJson = new JSONArray();
            for (AdInfo ad : config.availableAds) {
                JSONObject jo = new JSONObject();
                // The per-ad keys ("idAd", "idCreative" and so on) differ from the field names,
                // and fromJson reads the same keys back.
                jo.put("idAd", ad.adId);
                jo.put("idCreative", ad.creativeId);
                jo.put("hasTabletAssets", ad.hasTabletAssets);
                jo.put("appPackage", ad.appPackage);
                jo.put("linkUrl", ad.linkUrl);
                jo.put("supportedOrientation", ad.orientation.name());
                availableAdsJson.put(jo);
            }
            // The key "availablesAds" is spelled the same way in fromJson, so both must change
            // together or cached files stop loading.
            json.put("availablesAds", availableAdsJson);
            JSONArray inactivePlacementIdsJson = new JSONArray();
            for (String s : config.inactivePlacementIds) {
                inactivePlacementIdsJson.put(s);
            }
            json.put("inactivePlacementIds", inactivePlacementIdsJson);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Every key is read with a throwing getter, so one missing or mistyped field discards the
     * whole config instead of leaving defaults.
     */
    public static AdBuddizConfig fromJson(JSONObject jsonObject) {
        try {
            AdBuddizConfig result = new AdBuddizConfig();
            result.updateTimestamp = jsonObject.getLong("updateTimestamp");
            result.updateFrequency = jsonObject.getLong("updateFrequency");
            result.nbAdsToCache = jsonObject.getInt("nbAdsToCache");
            result.nbMaxDisplayPerAdPerDay = jsonObject.getInt("nbMaxDisplayPerAdPerDay");
            result.nbMaxDisplayTotal = jsonObject.getInt("nbMaxDisplayTotal");
            result.minDiagForTablet = jsonObject.getDouble("minDiagForTablet");
            result.publisherId = jsonObject.getLong("publisherId");
            result.downloadAdBaseUrl = jsonObject.getString("downloadAdBaseUrl");
            JSONArray availableAdsJson = jsonObject.getJSONArray("availablesAds");
            for (int i = 0; i < availableAdsJson.length(); i++) {
                AdInfo ad = new AdInfo();
                JSONObject jo = availableAdsJson.getJSONObject(i);
                ad.adId = jo.getLong("idAd");
                ad.creativeId = jo.getLong("idCreative");
                ad.hasTabletAssets = jo.getBoolean("hasTabletAssets");
                ad.appPackage = jo.getString("appPackage");
                ad.linkUrl = jo.getString("linkUrl");
                // The stored name must match an Orientation constant exactly, as toJson writes it
                // with name().
                ad.orientation = Orientation.valueOf(jo.getString("supportedOrientation"));
                result.availableAds.add(ad);
            }
            // Ads are all added before this array is read, but a failure here still returns null
            // and drops them.
            JSONArray inactivePlacementIdsJson = jsonObject.getJSONArray("inactivePlacementIds");
            for (int i = 0; i < inactivePlacementIdsJson.length(); i++) {
                result.inactivePlacementIds.add(inactivePlacementIdsJson.getString(i));
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }
}
