/*
 * Stand-in for the cloud favourites service: which cloud accounts are bound to a
 * device, each user's favourites (kept in memory, seeded from /standin/favorites.json) and which
 * favourites have new episodes since the user stored them.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FavoritesRoutes {

    private static final String HOST = "api.example";

    private final StandInServer server;
    private final Set<String> bindings = new HashSet<>();
    /** user -> (asset id -> episode count the user was last told of), oldest first. */
    private final Map<String, LinkedHashMap<Long, Integer>> favorites = new LinkedHashMap<>();

    private FavoritesRoutes(StandInServer server) throws IOException, JSONException {
        this.server = server;
        JSONObject data = StandInServer.readJson("/standin/favorites.json");
        JSONArray bound = data.getJSONArray("bindings");
        for (int i = 0; i < bound.length(); i++) {
            bindings.add(bound.getString(i));
        }
        JSONObject stored = data.getJSONObject("favorites");
        for (Iterator<String> users = stored.keys(); users.hasNext();) {
            String user = users.next();
            JSONArray list = stored.getJSONArray(user);
            for (int i = 0; i < list.length(); i++) {
                JSONObject favorite = list.getJSONObject(i);
                favoritesOf(user).put(favorite.getLong("assetid"), favorite.getInt("total"));
            }
        }
    }

    static void register(StandInServer server) throws IOException {
        FavoritesRoutes routes;
        try {
            routes = new FavoritesRoutes(server);
        } catch (JSONException e) {
            throw new IOException("bad /standin/favorites.json: " + e.getMessage(), e);
        }
        server.addRoute(HOST, "/webservice/tv/cloudbind.jsp", routes::binding);
        server.addRoute(HOST, "/webservice/tv/favorite.jsp", routes::favorite);
        server.addRoute(HOST, "/webservice/tv/favoriteupdate.jsp", routes::updates);
    }

    /** {"status":1} when the account is bound to a device, else 0. */
    private StandInServer.Reply binding(StandInServer.Request request) throws JSONException {
        return StandInServer.Reply.json(new JSONObject()
                .put("status", bindings.contains(request.param("account")) ? 1 : 0));
    }

    /** action add / delete / list on the user's favourites; the reply is the list after it. */
    private synchronized StandInServer.Reply favorite(StandInServer.Request request) throws JSONException {
        String user = request.param("user");
        if (user.isEmpty()) {
            return StandInServer.Reply.notFound();
        }
        LinkedHashMap<Long, Integer> episodesById = favoritesOf(user);
        switch (request.param("action")) {
        case "add": {
            JSONObject asset = server.asset(Long.parseLong(request.param("assetid")));
            if (asset == null) {
                return StandInServer.Reply.notFound();
            }
            episodesById.remove(asset.getLong("id"));
            episodesById.put(asset.getLong("id"), episodes(asset));
            break;
        }
        case "delete":
            for (String id : request.param("assetids").split(",")) {
                if (!id.isEmpty()) {
                    episodesById.remove(Long.parseLong(id));
                }
            }
            break;
        case "list":
            break;
        default:
            return StandInServer.Reply.notFound();
        }
        JSONArray reply = new JSONArray();
        List<Long> ids = new ArrayList<>(episodesById.keySet());
        Collections.reverse(ids);
        for (long id : ids) {
            JSONObject asset = server.asset(id);
            if (asset != null) {
                reply.put(favoriteJson(asset));
            }
        }
        return StandInServer.Reply.json(reply);
    }

    /**
     * {"code":-1,"items":[...]} with the user's favourites that have more episodes than the user
     * was last told of (they count as told from now on); {"code":0,"items":[]} when none has.
     */
    private synchronized StandInServer.Reply updates(StandInServer.Request request) throws JSONException {
        LinkedHashMap<Long, Integer> episodesById = favoritesOf(request.param("user"));
        JSONArray items = new JSONArray();
        for (Map.Entry<Long, Integer> entry : episodesById.entrySet()) {
            JSONObject asset = server.asset(entry.getKey());
            if (asset != null && episodes(asset) > entry.getValue()) {
                items.put(favoriteJson(asset));
                entry.setValue(episodes(asset));
            }
        }
        return StandInServer.Reply.json(new JSONObject()
                .put("code", items.length() > 0 ? -1 : 0)
                .put("items", items));
    }

    private LinkedHashMap<Long, Integer> favoritesOf(String user) {
        return favorites.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }

    private static int episodes(JSONObject asset) {
        JSONArray episodes = asset.optJSONArray("episodes");
        return episodes == null ? 0 : episodes.length();
    }

    private static JSONObject favoriteJson(JSONObject asset) throws JSONException {
        return new JSONObject()
                .put("assetid", asset.getLong("id"))
                .put("assettype", asset.getInt("assetType"))
                .put("assetname", asset.getString("assetName"))
                .put("smallphoto", asset.getString("smallPhoto"))
                .put("total", episodes(asset))
                .put("finished", asset.getInt("isFinished"))
                .put("showtime", asset.getString("showTime"));
    }
}
