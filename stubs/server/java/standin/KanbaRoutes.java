/*
 * Stand-in for the Kanba screen's video-search service (videosearch.example/sinaweibo4video),
 * which can't be had. It answers from /standin/kanba.json: the posts of the requested type whose
 * source is among the requested (comma-separated) resources, paged by start/rows, as the XML that
 * common.model.VideoChannelHandler reads.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

final class KanbaRoutes {

    private KanbaRoutes() {
    }

    static void register(StandInServer server) throws java.io.IOException {
        JSONObject data = StandInServer.readJson("/standin/kanba.json");
        server.addRoute("videosearch.example", "/sinaweibo4video", request -> search(data, request));
    }

    private static StandInServer.Reply search(JSONObject data, StandInServer.Request request) throws Exception {
        String type = request.param("type");
        List<String> resources = Arrays.asList(request.param("resource").split(","));
        int start = request.intParam("start", 0);
        int rows = request.intParam("rows", 20);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<videos>\n");
        JSONArray posts = data.getJSONArray("posts");
        int matched = 0;
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            if (!String.valueOf(post.getInt("type")).equals(type) || !resources.contains(post.getString("resource"))) {
                continue;
            }
            if (matched++ < start || matched > start + rows) {
                continue;
            }
            JSONObject user = post.getJSONObject("user");
            xml.append("<video>")
                    .append(element("id", post.getString("id")))
                    .append(element("content", post.getString("content")))
                    .append(element("createtime", post.getString("createtime")))
                    .append(element("pic", post.getString("pic")))
                    .append(element("url", post.getString("url")))
                    .append("<user>").append(element("name", user.getString("name")))
                    .append(element("avatar", user.getString("avatar"))).append("</user>")
                    .append("</video>\n");
        }
        xml.append("</videos>\n");
        return new StandInServer.Reply(200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String element(String name, String text) {
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + escaped + "</" + name + ">";
    }
}
