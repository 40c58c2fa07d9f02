package standin;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in routes of the phone remote-control part (data: /standin/kserver.json):
 * api.example/flvcatServlet resolves a video page to its play addresses as the remote player's
 * XML, and apps.example/apk/&lt;name&gt;.apk serves an APK of the listed size.
 */
final class KServerRoutes {

    private static final String DATA_RESOURCE = "/standin/kserver.json";

    private final JSONObject data;

    private KServerRoutes(JSONObject data) {
        this.data = data;
    }

    static void register(StandInServer server) throws java.io.IOException {
        KServerRoutes routes = new KServerRoutes(StandInServer.readJson(DATA_RESOURCE));
        server.addRoute("api.example", "/flvcatServlet", routes::flvcat);
        server.addRoute("apps.example", "/apk/", routes::apk);
    }

    /**
     * &lt;flvinfo&gt;&lt;flvinfolist&gt;&lt;flvurl&gt;... for the page sourceUrl at quality hd
     * (default 1); an unknown page or quality gives an empty list.
     */
    private StandInServer.Reply flvcat(StandInServer.Request request) throws JSONException {
        String sourceUrl = request.param("sourceUrl");
        String hd = request.param("hd").isEmpty() ? "1" : request.param("hd");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<flvinfo><flvinfolist>");
        JSONArray pages = data.getJSONArray("pages");
        for (int i = 0; i < pages.length(); i++) {
            JSONObject page = pages.getJSONObject(i);
            if (!page.getString("sourceUrl").equals(sourceUrl)) {
                continue;
            }
            JSONArray sources = page.getJSONArray("sources");
            for (int j = 0; j < sources.length(); j++) {
                JSONObject source = sources.getJSONObject(j);
                if (String.valueOf(source.getInt("hd")).equals(hd)) {
                    xml.append("<flvurl>").append(escape(source.getString("flvurl"))).append("</flvurl>");
                }
            }
        }
        xml.append("</flvinfolist></flvinfo>");
        return new StandInServer.Reply(200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** /apk/&lt;name&gt;.apk: as many bytes as the list gives that name, made from the name. */
    private StandInServer.Reply apk(StandInServer.Request request) throws JSONException {
        String file = request.path().substring("/apk/".length());
        if (!file.endsWith(".apk")) {
            return StandInServer.Reply.notFound();
        }
        String name = file.substring(0, file.length() - 4);
        JSONArray apks = data.getJSONArray("apks");
        for (int i = 0; i < apks.length(); i++) {
            JSONObject apk = apks.getJSONObject(i);
            if (apk.getString("name").equals(name)) {
                return new StandInServer.Reply(200, "application/vnd.android.package-archive",
                        apkBytes(name, apk.getInt("size")));
            }
        }
        return StandInServer.Reply.notFound();
    }

    /** The name's bytes repeated to the given size. */
    static byte[] apkBytes(String name, int size) {
        byte[] seed = name.getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[size];
        for (int i = 0; i < size; i++) {
            body[i] = seed[i % seed.length];
        }
        return body;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
