/*
 * Stand-in for the app market: the list of apps for the asking partner, page by page, and each
 * app's APK. The apps come from appmarket.json; an APK is "size" bytes computed from its package
 * name (no real package: the install intent only carries the file).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

final class AppMarketRoutes {

    private static final String DOWNLOAD_HOST = "dl.example";
    private static final String DOWNLOAD_PATH = "/apps/";

    private final JSONObject market;

    private AppMarketRoutes() throws IOException {
        market = StandInServer.readJson("/standin/appmarket.json");
    }

    static void register(StandInServer server) throws IOException {
        AppMarketRoutes routes = new AppMarketRoutes();
        server.addRoute("api.example", "/webservice/tv/androidtv.jsp", routes::apps);
        server.addRoute(DOWNLOAD_HOST, DOWNLOAD_PATH, routes::apk);
    }

    /**
     * {list: the partner's apps start..start+rows-1, total: how many the partner has}; rows
     * defaults to appmarket.json's pageSize.
     */
    private StandInServer.Reply apps(StandInServer.Request request) throws JSONException {
        String partner = request.param("partner");
        int start = Math.max(0, request.intParam("start", 0));
        int rows = Math.max(1, request.intParam("rows", market.getInt("pageSize")));
        JSONArray apps = market.getJSONArray("apps");
        JSONArray list = new JSONArray();
        int total = 0;
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            if (!StandInServer.forPartner(app, partner)) {
                continue;
            }
            if (total >= start && total < start + rows) {
                list.put(new JSONObject()
                        .put("id", app.getLong("id"))
                        .put("url", "http://" + DOWNLOAD_HOST + DOWNLOAD_PATH + app.getString("packagename") + ".apk")
                        .put("image", app.getString("image"))
                        .put("name", app.getString("name"))
                        .put("desc", app.getString("desc"))
                        .put("categorys", app.getString("categorys"))
                        .put("packagename", app.getString("packagename"))
                        .put("updatetime", app.getString("updatetime"))
                        .put("filesize", app.getInt("size") / 1024 + "K")
                        .put("versioncode", app.getInt("versioncode"))
                        .put("versionname", app.getString("versionname")));
            }
            total++;
        }
        return StandInServer.Reply.json(new JSONObject().put("list", list).put("total", total));
    }

    /** /apps/<packagename>.apk: "size" bytes repeating the package name; 404 for no such app. */
    private StandInServer.Reply apk(StandInServer.Request request) throws JSONException {
        String name = request.path().substring(DOWNLOAD_PATH.length());
        JSONArray apps = market.getJSONArray("apps");
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            if (name.equals(app.getString("packagename") + ".apk")) {
                return new StandInServer.Reply(200, "application/vnd.android.package-archive",
                        KServerRoutes.apkBytes(app.getString("packagename"), app.getInt("size")));
            }
        }
        return StandInServer.Reply.notFound();
    }
}
