package host;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad-list and notification server (AppFlood), which is not rebuilt. The
 * connection (POST /connect, the manifest's APPFLOOD_SERVER_URL) hands out a session token made
 * from the app id and virtual id, and the URLs of the other calls on the same host: notifications,
 * report, ad list, full-screen ad, click and show pings, and PNG images drawn in a colour taken
 * from their name. Calls with a wrong token (or one of
 * another vid) answer ret 2. Tests set the knobs after
 * StubServer.start() and put them back after.
 */
public final class AppFloodAnswers {

    /** Status of the connection: anything but 200 stands for a lost network. */
    public static int connectStatus = 200;
    /** list_type of the ad list: 3 or 4 two tabs, else one list. */
    public static int listType = 3;

    private AppFloodAnswers() {
    }

    public static void install() {
        StubServer.handle("/connect", r -> answer(r, true));
        StubServer.handle("/af/", r -> answer(r, false));
        StubServer.handle("/af/static/", AppFloodAnswers::image);
        StubServer.handle("/af/ping", r -> StubServer.Reply.json(200, "{\"ret\":0}"));
    }

    private static String token(String appId, String vid) {
        return Integer.toHexString((appId + "/" + vid).hashCode()) + vid.substring(0, 8);
    }

    private static StubServer.Reply answer(StubServer.Request r, boolean connect) {
        try {
            return connect ? connect(r) : session(r);
        } catch (JSONException e) {
            return StubServer.Reply.text(400, e.toString());
        }
    }

    private static StubServer.Reply connect(StubServer.Request r) throws JSONException {
        if (connectStatus != 200) return StubServer.Reply.text(connectStatus, "unreachable");
        Map<String, String> p = StubServer.form(r.body());
        String vid = p.get("vid");
        if (!"POST".equals(r.method) || p.get("app_id") == null || p.get("app_key") == null || vid == null
                || vid.length() != 32)
            return StubServer.Reply.json(200, "{\"ret\":1,\"msg\":\"app_id, app_key and a 32-char vid expected\"}");
        String base = "http://" + r.host + "/af/";
        return json(new JSONObject().put("ret", 0).put("token", token(p.get("app_id"), vid))
                .put("static_url", base + "static/").put("get_notification", base + "get_notification")
                .put("report_url", base + "report").put("list_url", base + "list").put("full_url", base + "full")
                .put("noti_type", "1").put("is_notification", "1"));
    }

    /** The calls made with the session's token and vid. */
    private static StubServer.Reply session(StubServer.Request r) throws JSONException {
        String call = r.path.substring("/af/".length());
        Map<String, String> p = StubServer.form(r.body());
        String vid = p.get("vid");
        if (call.equals("report")) {
            // data: Base64 (URL-safe) of a JSON object
            JSONObject data = new JSONObject(new String(Base64.getUrlDecoder().decode(p.get("data")),
                    StandardCharsets.UTF_8));
            return json(new JSONObject().put("ret", 0).put("keys", data.length()));
        }
        String token = p.get("token");
        if (token == null || token.length() < 8 || vid != null && !token.endsWith(vid.substring(0, 8)))
            return StubServer.Reply.json(200, "{\"ret\":2,\"msg\":\"bad token\"}");
        String base = "http://" + r.host + "/af/";
        String id = token.substring(token.length() - 8, token.length() - 4);
        JSONObject answer = new JSONObject().put("ret", 0);
        if (call.equals("get_notification")) {
            JSONArray data = new JSONArray();
            for (int i = 1; i <= 2; i++)
                data.put(new JSONObject().put("title", "Game " + id + i).put("des", "Try game " + i)
                        .put("click_url", base + "click?n=" + i)
                        .put("download_url", "market://details?id=com.example.game" + i)
                        .put("show_cb_url", base + "ping?show=n" + i));
            return json(answer.put("show_time", 60).put("delay_time", 30).put("data", data));
        }
        if (call.equals("click")) return json(answer);
        if (call.equals("list")) {
            answer.put("list_type", listType).put("use_default", true).put("bg", base + "static/bg.png")
                    .put("list_bg", base + "static/list_bg.png");
            for (String tab : new String[] { "game_tab", "game_tab_selected", "other_tab", "other_tab_selected" })
                answer.put(tab, base + "static/" + tab + ".png");
            return json(answer.put("game", rows(base, "g", 2, false)).put("other", rows(base, "o", 2, true))
                    .put("list", rows(base, "l", 3, false)));
        }
        if (call.equals("full")) {
            JSONArray ads = new JSONArray();
            for (int i = 1; i <= 2; i++)
                ads.put(new JSONObject().put("pic_url", base + "static/full" + i + ".png")
                        .put("back_url", base + "ping?full=" + i)
                        .put("click_url", "http://" + r.host + "/go/full" + i));
            return json(answer.put("type", 7).put("ads", ads));
        }
        return StubServer.Reply.text(404, "no call " + call);
    }

    /** Rows of the ad list; encoded ones carry their click_url in the server's Base64 form. */
    private static JSONArray rows(String base, String tab, int count, boolean encoded) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = 1; i <= count; i++) {
            String link = "market://details?id=com.example." + tab + i;
            rows.put(new JSONObject().put("name", "App " + tab + i).put("des", "More of " + tab + i)
                    .put("icon_url", base + "static/icon_" + tab + i + ".png")
                    .put("show_cb_url", base + "ping?show=" + tab + i).put("back_url", base + "ping?back=" + tab + i)
                    .put("click_url", encoded ? Base64.getUrlEncoder().encodeToString(
                            link.getBytes(StandardCharsets.UTF_8)) : link));
        }
        return rows;
    }

    /** A PNG of one colour, taken from the image's name. */
    private static StubServer.Reply image(StubServer.Request r) {
        if (!r.path.endsWith(".png")) return StubServer.Reply.text(404, "not an image");
        return StubServer.Reply.png(48, 48, Color.HSBtoRGB((r.path.hashCode() & 0xff) / 255f, 0.7f, 0.9f));
    }

    private static StubServer.Reply json(JSONObject answer) {
        return StubServer.Reply.json(200, answer.toString());
    }
}
