/*
 * Answers the ad SDK's config, image and report requests on the stub server, using static settings
 * that tests adjust and install() restores.
 */
package host;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the interstitial-ad SDK's server, which is not rebuilt: the config PUT
 * (ConfigUpdater), the ad images fetched by the config's template (AdDownloadTask) and the
 * impression and click reports (AdImpressionTask, AdClickTask). Each answer is built from its
 * request. Tests change the knobs below after StubServer.start(); install() sets them back.
 */
public final class AdServerAnswers {
    /** Publisher keys the server knows, with the publisher id each one gets. */
    public static final Map<String, Long> publishers = new HashMap<String, Long>();
    /** Placements the server turns off (the config's "ip"). */
    public static final List<String> blockedPlacements = new ArrayList<String>();
    /** The config's seconds between updates, ads to cache, shows per ad per day and in all. */
    public static int updateSeconds, adsToCache, dailyCap, totalCap;
    /** Image requests still to be answered 500, as a failing server would. */
    public static int imageFaults;

    /** The ads on offer: id, creative id, app package, link (with the SDK's placeholders), orientation. */
    static final Object[][] ADS = {
        { 1L, 101L, "com.example.tiles", "market://details?id=com.example.tiles&referrer={publisherId}-{androidIdMD5}", "BOTH" },
        { 2L, 102L, "com.example.racer", "http://www.example.com/racer?d={androidId}", "LAND" },
    };

    private AdServerAnswers() {
    }

    public static void install() {
        publishers.clear();
        publishers.put("TEST-PUBLISHER-KEY", 4711L);
        blockedPlacements.clear();
        updateSeconds = 3600;
        adsToCache = 2;
        dailyCap = 3;
        totalCap = 10;
        imageFaults = 0;
        StubServer.handle("/sdk/v1/updateConf", AdServerAnswers::config);
        StubServer.handle("/sdk/v1/img/", AdServerAnswers::image);
        StubServer.handle("/sdk/v1/adImpression/", AdServerAnswers::report);
        StubServer.handle("/sdk/v1/adClick/", AdServerAnswers::report);
    }

    /** PUT with the device's JSON: 400 without "pk", 403 for an unknown key, else the key's config. */
    private static StubServer.Reply config(StubServer.Request r) {
        try {
            JSONObject device = new JSONObject(r.body());
            if (!r.method.equals("PUT") || !device.has("pk")) return StubServer.Reply.text(400, "missing pk");
            Long publisherId = publishers.get(device.getString("pk"));
            if (publisherId == null) return StubServer.Reply.text(403, "unknown publisher key");
            JSONArray ads = new JSONArray();
            for (Object[] ad : ADS) {
                ads.put(new JSONObject().put("i", ad[0]).put("c", ad[1]).put("t", true)
                        .put("p", ad[2]).put("l", ad[3]).put("o", ad[4]));
            }
            JSONObject answer = new JSONObject().put("uf", updateSeconds).put("a2c", adsToCache)
                    .put("mdpapd", dailyCap).put("mdt", totalCap).put("mdft", 7.0).put("pi", publisherId)
                    .put("bu", "http://sdk.adbuddiz.com/sdk/v1/img/{pi}/{ai}/{at}/{o}.png")
                    .put("a", ads).put("ip", new JSONArray(blockedPlacements));
            return StubServer.Reply.json(200, answer.toString());
        } catch (JSONException e) {
            return StubServer.Reply.text(400, "bad JSON: " + e.getMessage());
        }
    }

    /** GET /sdk/v1/img/{pi}/{ai}/{P|T}/{PORT|LAND}.png: a PNG of the creative, shaped as asked. */
    private static StubServer.Reply image(StubServer.Request r) {
        String[] part = r.path.substring("/sdk/v1/img/".length()).split("/");
        if (imageFaults > 0) {
            imageFaults--;
            return StubServer.Reply.text(500, "server fault");
        }
        if (part.length != 4 || !publishers.containsValue(Long.valueOf(part[0])) || creative(part[1]) == null
                || !part[2].matches("[PT]") || !part[3].matches("(PORT|LAND)\\.png")) {
            return StubServer.Reply.text(404, "no image " + r.path);
        }
        int scale = part[2].equals("T") ? 2 : 1, longSide = 320 * scale, shortSide = 240 * scale;
        boolean port = part[3].startsWith("PORT");
        return StubServer.Reply.png(port ? shortSide : longSide, port ? longSide : shortSide,
                Color.HSBtoRGB(Long.parseLong(part[1]) * 0.13f, 0.8f, 0.9f));
    }

    /** POST /sdk/v1/adImpression|adClick/{pi} with the ad's JSON: 200 for a known publisher and ad. */
    private static StubServer.Reply report(StubServer.Request r) {
        String publisherId = r.path.substring(r.path.lastIndexOf('/') + 1);
        try {
            JSONObject report = new JSONObject(r.body());
            boolean known = r.method.equals("POST") && publisherId.matches("\\d+")
                    && publishers.containsValue(Long.valueOf(publisherId)) && ad(report.getLong("i")) != null
                    && !report.optString("p").isEmpty();
            return known ? StubServer.Reply.text(200, "OK") : StubServer.Reply.text(400, "unknown publisher or ad");
        } catch (JSONException e) {
            return StubServer.Reply.text(400, "bad JSON: " + e.getMessage());
        }
    }

    private static Object[] creative(String id) {
        for (Object[] ad : ADS) if (ad[1].toString().equals(id)) return ad;
        return null;
    }

    private static Object[] ad(long id) {
        for (Object[] ad : ADS) if ((Long) ad[0] == id) return ad;
        return null;
    }
}
