/*
 * Stand-in for the news and World Cup services (api.example), which can't be had. From
 * /standin/news.json:
 *   worldcup4tv.jsp?action=searchIndexs&start=&rows=   the World Cup channels, one page:
 *       {list:[{id, contentid1 (the address of its clip list), imageurl, text}]};
 *   worldcup4tv.jsp?action=searchContents&contentid=&start=&rows=   a channel's clips, newest
 *       first: {total, list:[{id, assetcode, assetname, assetdesc, oplusphoto, playurl, createtime,
 *       goodvote, badvote, type, count}]};
 *   newstopic.jsp?action=topics&partner=   the news topics: {list:[{id, categoryid, title, imgurl,
 *       verimgurl, subhead, specialcontext, createtime, lastmodifytime}]};
 *   newstopic.jsp?action=assets&topicid=&start=&rows=   a topic's clips, newest first (as above);
 *   newsvote.jsp?videoid=   one like of a clip: {status, goodvote}; the likes live in memory and
 *       count in every later list.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class NewsRoutes {

    private final JSONObject data;
    /** clip id -> likes received here */
    private final Map<Long, Integer> likes = new HashMap<>();

    private NewsRoutes(JSONObject data) {
        this.data = data;
    }

    static void register(StandInServer server) throws IOException {
        NewsRoutes routes = new NewsRoutes(StandInServer.readJson("/standin/news.json"));
        server.addRoute("api.example", "/webservice/tv/worldcup4tv.jsp", routes::worldCup);
        server.addRoute("api.example", "/webservice/tv/newstopic.jsp", routes::news);
        server.addRoute("api.example", "/webservice/tv/newsvote.jsp", routes::vote);
    }

    private StandInServer.Reply worldCup(StandInServer.Request request) throws Exception {
        int start = request.intParam("start", 0);
        int rows = request.intParam("rows", 20);
        switch (request.param("action")) {
        case "searchIndexs": {
            JSONArray channels = data.getJSONArray("worldcupChannels");
            JSONArray list = new JSONArray();
            for (int i = start; i < channels.length() && i < start + rows; i++) {
                JSONObject channel = channels.getJSONObject(i);
                list.put(new JSONObject()
                        .put("id", channel.getLong("id"))
                        .put("contentid1", "http://api.example/webservice/tv/worldcup4tv.jsp?action=searchContents&contentid="
                                + channel.getLong("contentid"))
                        .put("imageurl", channel.getString("imageurl"))
                        .put("text", channel.getString("text")));
            }
            return StandInServer.Reply.json(new JSONObject().put("list", list).put("total", channels.length()));
        }
        case "searchContents":
            return clips("clips", "contentid", request.intParam("contentid", -1), start, rows);
        default:
            return StandInServer.Reply.notFound();
        }
    }

    private StandInServer.Reply news(StandInServer.Request request) throws Exception {
        switch (request.param("action")) {
        case "topics":
            return StandInServer.Reply.json(new JSONObject().put("list", data.getJSONArray("topics")));
        case "assets":
            return clips("newsClips", "topicid", request.intParam("topicid", -1),
                    request.intParam("start", 0), request.intParam("rows", 20));
        default:
            return StandInServer.Reply.notFound();
        }
    }

    /** The clips of the list name whose field is id, newest first, one page, with the likes counted. */
    private synchronized StandInServer.Reply clips(String name, String field, long id, int start, int rows) throws Exception {
        List<JSONObject> mine = new ArrayList<>();
        JSONArray clips = data.getJSONArray(name);
        for (int i = 0; i < clips.length(); i++) {
            if (clips.getJSONObject(i).getLong(field) == id) {
                mine.add(clips.getJSONObject(i));
            }
        }
        mine.sort(Comparator.comparing((JSONObject clip) -> clip.optString("createtime")).reversed());
        JSONArray list = new JSONArray();
        for (int i = start; i < mine.size() && i < start + rows; i++) {
            JSONObject clip = new JSONObject(mine.get(i).toString());
            clip.remove(field);
            clip.put("goodvote", clip.getInt("goodvote") + likes.getOrDefault(clip.getLong("id"), 0));
            list.put(clip);
        }
        return StandInServer.Reply.json(new JSONObject().put("total", mine.size()).put("list", list));
    }

    private synchronized StandInServer.Reply vote(StandInServer.Request request) throws Exception {
        long id = request.intParam("videoid", -1);
        for (String list : new String[] {"clips", "newsClips"}) {
            JSONArray clips = data.getJSONArray(list);
            for (int i = 0; i < clips.length(); i++) {
                JSONObject clip = clips.getJSONObject(i);
                if (clip.getLong("id") == id) {
                    likes.merge(id, 1, Integer::sum);
                    return StandInServer.Reply.json(new JSONObject().put("status", 0)
                            .put("goodvote", clip.getInt("goodvote") + likes.get(id)));
                }
            }
        }
        return StandInServer.Reply.json(new JSONObject().put("status", 1));
    }
}
