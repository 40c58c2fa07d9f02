/*
 * Stand-in for the detail service: an asset's details, its related assets and the
 * votes on it (counted in memory, one per device and asset). The assets are the shared
 * catalogue; the sources each plays from are in /standin/detail.json.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AssetDetailRoutes {

    private static final String HOST = "api.example";
    private static final int RELATED_COUNT = 6;
    private static final int ITEM_ROWS = 50;
    private static final Pattern ISSUE_DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");

    private final StandInServer server;
    private final JSONObject sources;
    /** asset id -> {good votes, bad votes}. */
    private final Map<Long, long[]> votes = new HashMap<>();
    /** "assetid/deviceid" of the votes given. */
    private final Set<String> voters = new HashSet<>();

    private AssetDetailRoutes(StandInServer server) throws IOException, JSONException {
        this.server = server;
        sources = StandInServer.readJson("/standin/detail.json").getJSONObject("sources");
    }

    static void register(StandInServer server) throws IOException {
        AssetDetailRoutes routes;
        try {
            routes = new AssetDetailRoutes(server);
        } catch (JSONException e) {
            throw new IOException("bad /standin/detail.json: " + e.getMessage(), e);
        }
        server.addRoute(HOST, "/webservice/tv/assetinfo.jsp", routes::assetInfo);
        server.addRoute(HOST, "/webservice/tv/relatedassets.jsp", routes::related);
        server.addRoute(HOST, "/webservice/tv/vote.jsp", routes::vote);
        server.addRoute(HOST, "/webservice/tv/assetitems.jsp", routes::items);
    }

    /** The asset of the id (whatever type the caller names), with its votes and sources. */
    private synchronized StandInServer.Reply assetInfo(StandInServer.Request request) throws JSONException {
        JSONObject asset = find(request.param("assetid"));
        if (asset == null) {
            return StandInServer.Reply.notFound();
        }
        JSONObject summary = StandInServer.assetSummary(asset);
        long[] count = votes(asset.getLong("id"));
        JSONObject source = sources.optJSONObject(String.valueOf(asset.getLong("id")));
        return StandInServer.Reply.json(new JSONObject()
                .put("assetid", asset.getLong("id"))
                .put("assettype", asset.getInt("assetType"))
                .put("assetname", asset.getString("assetName"))
                .put("smallphoto", asset.getString("smallPhoto"))
                .put("total", summary.getInt("total"))
                .put("finished", asset.getInt("isFinished"))
                .put("totalhit", asset.optLong("hits"))
                .put("vote", asset.getDouble("vote"))
                .put("goodvoter", count[0])
                .put("badvoter", count[1])
                .put("resourcescode", source == null ? "" : source.getString("codes"))
                .put("resourcesname", source == null ? "" : source.getString("names"))
                .put("lastItemAssetName", summary.getString("lastItemAssetName")));
    }

    /**
     * Up to six other assets: those of the same type first, then those of the same origin, in
     * catalogue order.
     */
    private StandInServer.Reply related(StandInServer.Request request) throws JSONException {
        JSONObject asset = find(request.param("assetid"));
        if (asset == null) {
            return StandInServer.Reply.notFound();
        }
        List<JSONObject> chosen = new ArrayList<>();
        for (int pass = 0; pass < 2; pass++) {
            for (JSONObject other : server.assets()) {
                boolean match = pass == 0
                        ? other.getInt("assetType") == asset.getInt("assetType")
                        : other.getString("origin").equals(asset.getString("origin"));
                if (match && other.getLong("id") != asset.getLong("id") && !chosen.contains(other)
                        && chosen.size() < RELATED_COUNT) {
                    chosen.add(other);
                }
            }
        }
        JSONArray reply = new JSONArray();
        for (JSONObject other : chosen) {
            JSONObject summary = StandInServer.assetSummary(other);
            reply.put(new JSONObject()
                    .put("assetid", other.getLong("id"))
                    .put("assettype", other.getInt("assetType"))
                    .put("assetname", other.getString("assetName"))
                    .put("smallphoto", other.getString("smallPhoto"))
                    .put("finished", other.getInt("isFinished"))
                    .put("total", summary.getInt("total"))
                    .put("showtime", other.getString("showTime"))
                    .put("hd", other.getInt("hd"))
                    .put("vote", other.getDouble("vote")));
        }
        return StandInServer.Reply.json(reply);
    }

    /**
     * Counts a vote (type 1 good, 2 bad) of a device on an asset: {"status":1,...counts} the
     * first time, {"status":0,...counts} when the device has voted on the asset already.
     */
    private synchronized StandInServer.Reply vote(StandInServer.Request request) throws JSONException {
        JSONObject asset = find(request.param("assetid"));
        String type = request.param("type");
        if (asset == null || !(type.equals("1") || type.equals("2"))) {
            return StandInServer.Reply.notFound();
        }
        long[] count = votes(asset.getLong("id"));
        boolean first = voters.add(asset.getLong("id") + "/" + request.param("deviceid"));
        if (first) {
            count[type.equals("1") ? 0 : 1]++;
        }
        return StandInServer.Reply.json(new JSONObject()
                .put("status", first ? 1 : 0)
                .put("goodvoter", count[0])
                .put("badvoter", count[1]));
    }

    /**
     * The asset's episodes from start on (at most 50), by number: item id = number; a show's
     * (type 12) issue is the date its episode name begins with.
     */
    private StandInServer.Reply items(StandInServer.Request request) throws JSONException {
        JSONObject asset = find(request.param("assetid"));
        if (asset == null) {
            return StandInServer.Reply.notFound();
        }
        int start = Math.max(0, request.intParam("start", 0));
        List<JSONObject> episodes = new ArrayList<>();
        JSONArray all = asset.optJSONArray("episodes");
        for (int i = 0; all != null && i < all.length(); i++) {
            episodes.add(all.getJSONObject(i));
        }
        episodes.sort((a, b) -> Integer.compare(a.optInt("idx"), b.optInt("idx")));
        JSONArray reply = new JSONArray();
        for (int i = start; i < episodes.size() && i < start + ITEM_ROWS; i++) {
            JSONObject episode = episodes.get(i);
            String name = episode.getString("name");
            Matcher date = ISSUE_DATE.matcher(name);
            boolean show = asset.getInt("assetType") == 12 && date.lookingAt();
            reply.put(new JSONObject()
                    .put("itemid", episode.getInt("idx"))
                    .put("idx", episode.getInt("idx"))
                    .put("showtime", show ? date.group().replace("-", "") : "")
                    .put("desc", name)
                    .put("date", show ? date.group() : asset.getString("showTime")));
        }
        return StandInServer.Reply.json(reply);
    }

    private JSONObject find(String id) throws JSONException {
        try {
            return server.asset(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private long[] votes(long assetId) {
        return votes.computeIfAbsent(assetId, id -> new long[2]);
    }
}
