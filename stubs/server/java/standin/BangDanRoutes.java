/*
 * Stand-in for the rankings service (榜单): the list of rankings, a ranking's entries page by
 * page, and the applause (顶) votes, counted in memory per ranking and entry. Rankings come from
 * data.json "films" (their "entries" are asset ids of the catalogue); each entry's asset code,
 * key and starting applause count from bangdan.json.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class BangDanRoutes {

    private static final String PATH = "/webservice/tv/";

    private final StandInServer server;
    private final JSONObject entries;
    /** entries per page when the request names no rows */
    private final int pageSize;
    /** "filmid/assetcode" -> the votes received since the start */
    private final Map<String, Integer> votes = new ConcurrentHashMap<>();

    private BangDanRoutes(StandInServer server) throws IOException {
        this.server = server;
        JSONObject data = StandInServer.readJson("/standin/bangdan.json");
        this.entries = data.optJSONObject("entries");
        this.pageSize = data.optInt("pageSize", 20);
    }

    static void register(StandInServer server) throws IOException {
        BangDanRoutes routes = new BangDanRoutes(server);
        server.addRoute("api.example", PATH + "films.jsp", routes::films);
        server.addRoute("api.example", PATH + "findMetapd.jsp", routes::filmEntries);
        server.addRoute("api.example", PATH + "film4vote.jsp", routes::vote);
    }

    /** [{filmid,filmname,filmdes,filmimg,filmbigimg,isshowtop,sum}] in file order. */
    private StandInServer.Reply films(StandInServer.Request request) throws JSONException {
        JSONArray reply = new JSONArray();
        JSONArray films = server.data().getJSONArray("films");
        for (int i = 0; i < films.length(); i++) {
            reply.put(StandInServer.filmSummary(films.getJSONObject(i)));
        }
        return StandInServer.Reply.json(reply);
    }

    /**
     * One page of a ranking: {count: all its entries, info: entries start..start+rows-1}, rows
     * defaulting to bangdan.json's pageSize. Each entry carries its asset, total = its episode
     * count and topcount = starting count + votes. An unknown ranking has count 0.
     */
    private StandInServer.Reply filmEntries(StandInServer.Request request) throws JSONException {
        String filmId = request.param("filmid");
        int start = Math.max(0, request.intParam("start", 0));
        int rows = Math.max(1, request.intParam("rows", pageSize));
        JSONObject film = film(filmId);
        JSONArray ids = film == null ? new JSONArray() : film.getJSONArray("entries");
        JSONArray info = new JSONArray();
        for (int i = start; i < ids.length() && i < start + rows; i++) {
            long assetId = ids.getLong(i);
            JSONObject asset = server.asset(assetId);
            JSONObject entry = entries.getJSONObject(String.valueOf(assetId));
            JSONArray episodes = asset.optJSONArray("episodes");
            String code = entry.getString("assetcode");
            info.put(new JSONObject()
                    .put("assetid", assetId)
                    .put("assettype", asset.getInt("assetType"))
                    .put("assetkey", entry.getString("assetkey"))
                    .put("assetcode", code)
                    .put("assetname", asset.getString("assetName"))
                    .put("finished", asset.getInt("isFinished"))
                    .put("topcount", entry.getInt("topcount") + votes.getOrDefault(filmId + "/" + code, 0))
                    .put("smallphoto", asset.getString("smallPhoto"))
                    .put("oplusphoto", asset.getString("smallPhoto"))
                    .put("showTime", asset.getString("showTime"))
                    .put("sort", i + 1)
                    .put("total", episodes == null ? 0 : episodes.length()));
        }
        return StandInServer.Reply.json(new JSONObject().put("count", ids.length()).put("info", info));
    }

    /**
     * Counts one applause for the entry with asset code assetcode in ranking pdtype:
     * {"result":1,"topcount":n}; {"result":0} when the ranking has no such entry.
     */
    private StandInServer.Reply vote(StandInServer.Request request) throws JSONException {
        String filmId = request.param("pdtype");
        String code = request.param("assetcode");
        JSONObject film = film(filmId);
        JSONArray ids = film == null ? new JSONArray() : film.getJSONArray("entries");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject entry = entries.getJSONObject(String.valueOf(ids.getLong(i)));
            if (entry.getString("assetcode").equals(code)) {
                int received = votes.merge(filmId + "/" + code, 1, Integer::sum);
                return StandInServer.Reply.json(new JSONObject()
                        .put("result", 1)
                        .put("topcount", entry.getInt("topcount") + received));
            }
        }
        return StandInServer.Reply.json(new JSONObject().put("result", 0));
    }

    private JSONObject film(String filmId) throws JSONException {
        JSONArray films = server.data().getJSONArray("films");
        for (int i = 0; i < films.length(); i++) {
            if (films.getJSONObject(i).getString("filmid").equals(filmId)) {
                return films.getJSONObject(i);
            }
        }
        return null;
    }
}
