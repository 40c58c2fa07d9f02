/*
 * Stand-in for the cloud push service (api.example/webservice/tv/cloudpush.jsp), which can't be
 * had. Pushes live in memory per account, starting from /standin/cloudpush.json (all already
 * fetched):
 *   action=list&login_name=&start=&rows=  that account's pushes, newest first, one page;
 *   action=latest&login_name=             the pushes no "latest" request has returned yet, newest
 *                                         first, which are then marked fetched;
 *   action=push&login_name=&contenturl=&contentname=  what a phone or the web does: adds a push.
 * Answers are the JSON EpgQueryHelper.getCloudAssets reads: {cloudAsset:[…], total, servicetime}.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class CloudPushRoutes {

    /** Every push, oldest first; "fetched" marks those a latest request has returned. */
    private final List<JSONObject> pushes = new ArrayList<>();

    private CloudPushRoutes(JSONObject data) throws Exception {
        JSONArray all = data.getJSONArray("pushes");
        for (int i = 0; i < all.length(); i++) {
            pushes.add(all.getJSONObject(i).put("fetched", true));
        }
    }

    static void register(StandInServer server) throws IOException {
        try {
            CloudPushRoutes routes = new CloudPushRoutes(StandInServer.readJson("/standin/cloudpush.json"));
            server.addRoute("api.example", "/webservice/tv/cloudpush.jsp", routes::answer);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private synchronized StandInServer.Reply answer(StandInServer.Request request) throws Exception {
        String login = request.param("login_name");
        switch (request.param("action")) {
        case "push":
            JSONObject push = new JSONObject()
                    .put("id", pushes.size() + 1)
                    .put("login_name", login)
                    .put("contenturl", request.param("contenturl"))
                    .put("contentname", request.param("contentname"))
                    .put("oplusphoto", "")
                    .put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                    .put("fetched", false);
            pushes.add(push);
            return StandInServer.Reply.json(new JSONObject().put("status", 0).put("id", push.getInt("id")));
        case "list":
            return page(login, false, request.intParam("start", 0), request.intParam("rows", 20));
        case "latest":
            return page(login, true, 0, Integer.MAX_VALUE);
        default:
            return StandInServer.Reply.notFound();
        }
    }

    private StandInServer.Reply page(String login, boolean unfetchedOnly, int start, int rows) throws Exception {
        List<JSONObject> mine = new ArrayList<>();
        for (int i = pushes.size() - 1; i >= 0; i--) {
            JSONObject push = pushes.get(i);
            if (push.getString("login_name").equals(login) && !(unfetchedOnly && push.getBoolean("fetched"))) {
                mine.add(push);
            }
        }
        JSONArray items = new JSONArray();
        for (int i = start; i < mine.size() && i < start + rows; i++) {
            JSONObject push = mine.get(i);
            if (unfetchedOnly) {
                push.put("fetched", true);
            }
            items.put(new JSONObject()
                    .put("id", push.getInt("id"))
                    .put("login_name", login)
                    .put("contenturl", push.getString("contenturl"))
                    .put("contentname", push.getString("contentname"))
                    .put("oplusphoto", push.getString("oplusphoto"))
                    .put("createtime", push.getString("createtime")));
        }
        return StandInServer.Reply.json(new JSONObject()
                .put("cloudAsset", items)
                .put("total", mine.size())
                .put("servicetime", System.currentTimeMillis()));
    }
}
