package host;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the reward SDK's server (sdk.rewards.example, /resources/sdk/...) and for the ads
 * server the install tracker reports to (ads.heyzap.com, /in_game_api/ads/...), which are not
 * rebuilt. Each answer is plain JSON (never gzipped) built from the request; the knobs below are
 * set by a test's own call and put back by reset().
 */
public final class RewardAnswers {
    /** The partner key the app ships (its manifest's GIFTIZ_PARTNER_KEY); any other is refused (403). */
    static final String PARTNER_KEY = "test-partner-key";

    /** The next this many reward calls are answered 503. */
    public static volatile int serverErrors;
    /** The launch answer: user known, in-app promo, active requests (launch, mission, in-app), frequencies (ms). */
    public static volatile boolean userKnown, inAppPromo, launchActive, missionActive, inAppActive;
    public static volatile int knownLaunchFreq, unknownLaunchFreq, tryNowFreq;
    /** A status the install registration answers whatever it gets (0: none). */
    public static volatile int installStatus;

    static {
        reset();
    }

    private RewardAnswers() {
    }

    public static void reset() {
        serverErrors = 0;
        userKnown = launchActive = missionActive = true;
        inAppPromo = inAppActive = false;
        knownLaunchFreq = 3600000;
        unknownLaunchFreq = 600000;
        tryNowFreq = 86400000;
        installStatus = 0;
    }

    static void install() {
        StubServer.handle("/resources/sdk/", RewardAnswers::reward);
        StubServer.handle("/in_game_api/ads/", RewardAnswers::ads);
    }

    /** S5-S8: PUT {d, pk[, f]} for launch, mission complete and download click; GET ?d&pk for the try-now URL. */
    private static StubServer.Reply reward(StubServer.Request r) {
        String call = r.path.substring("/resources/sdk/".length());
        boolean get = call.equals("try_now_url_v1");
        if (!get && !call.matches("app_launch_v1|mission_complete_v1|download_giftiz_clic_v1"))
            return StubServer.Reply.text(404, "no call " + call);
        if (!r.method.equals(get ? "GET" : "PUT")) return StubServer.Reply.text(405, r.method);
        Map<String, String> in = get ? StubServer.form(r.query) : json(r.body());
        String d = in.get("d"), pk = in.get("pk");
        if (d == null || d.isEmpty() || pk == null || pk.isEmpty()) return StubServer.Reply.text(400, "d and pk needed");
        if (!pk.equals(PARTNER_KEY)) return StubServer.Reply.text(403, "unknown partner key " + pk);
        synchronized (RewardAnswers.class) {
            if (serverErrors > 0) {
                serverErrors--;
                return StubServer.Reply.text(503, "try again");
            }
        }
        if (get) return StubServer.Reply.json(200, "[" + JSONObject.quote("http://sdk.rewards.example/try_now?d=" + d) + "," + tryNowFreq + "]");
        if (!call.equals("app_launch_v1")) return StubServer.Reply.json(200, "");
        return StubServer.Reply.json(200, "{\"sp\":{\"k\":" + knownLaunchFreq + ",\"u\":" + unknownLaunchFreq + "},"
                + "\"ap\":{\"l\":" + launchActive + ",\"m\":" + missionActive + ",\"i\":" + inAppActive + "},"
                + "\"uk\":" + userKnown + ",\"u\":" + JSONObject.quote("user-" + d) + ",\"a\":" + inAppPromo + "}");
    }

    /** S9-S10: form POSTs; the JSON status is 200 when the fields are there (and the platform known), else 400. */
    private static StubServer.Reply ads(StubServer.Request r) {
        Map<String, String> in = StubServer.form(r.body());
        int status;
        if (r.path.endsWith("/register_new_game_install")) {
            String pkg = in.get("for_game_package"), platform = in.get("platform");
            status = installStatus != 0 ? installStatus
                    : pkg != null && !pkg.isEmpty() && ("android".equals(platform) || "amazon".equals(platform)) ? 200 : 400;
        } else if (r.path.endsWith("/add_initial_packages")) {
            status = in.containsKey("packages") ? 200 : 400;
        } else {
            return StubServer.Reply.text(404, "no call " + r.path);
        }
        return StubServer.Reply.json(r.method.equals("POST") ? 200 : 405, "{\"status\":" + status + "}");
    }

    private static Map<String, String> json(String text) {
        Map<String, String> fields = new HashMap<String, String>();
        try {
            JSONObject body = new JSONObject(text);
            for (String key : new String[] { "d", "pk", "f" }) {
                if (body.has(key)) fields.put(key, body.getString(key));
            }
        } catch (JSONException e) {
            // not JSON: the fields are missing
        }
        return fields;
    }
}
