/*
 * Stand-in for the video service's player side: the play sources of an episode
 * (playurls.jsp), the page-URL parser (videoparse.jsp), the sources' rules (hdconfig.jsp) and
 * the media host serving the small clip, the main screen's TV channels (a programme every few
 * minutes, each an episode of the catalogue on its first site) and the companion app
 * with its APK. Computed from /standin/player.json (sites, which sites carry which asset,
 * channels, companion) and the catalogue's assets; an episode's item id is its idx (0: the
 * first episode).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PlayerRoutes {

    static final String MEDIA_HOST = "media.example";
    private static final String APK_HOST = "dl.example";
    private static final String APK_PATH = "/companion/";
    private static final Pattern CLIP_NAME = Pattern.compile("/standin/([a-z]+)\\.wav");

    private final StandInServer server;
    private final JSONObject player;

    private PlayerRoutes(StandInServer server) throws IOException {
        this.server = server;
        this.player = StandInServer.readJson("/standin/player.json");
    }

    static void register(StandInServer server) throws IOException {
        PlayerRoutes routes = new PlayerRoutes(server);
        server.addRoute("api.example", "/webservice/tv/playurls.jsp", routes::playUrls);
        server.addRoute("api.example", "/webservice/tv/videoparse.jsp", routes::parse);
        server.addRoute("api.example", "/webservice/tv/hdconfig.jsp", routes::hdConfig);
        server.addRoute(MEDIA_HOST, "/standin/", routes::media);
        server.addRoute("api.example", "/webservice/tv/tvchannels.jsp", routes::channels);
        server.addRoute("w.vodportal.example", "/webservice/tv/index_ksapp_kslive.jsp", routes::companion);
        server.addRoute(APK_HOST, APK_PATH, routes::companionApk);
    }

    /**
     * {"playurls":[...]}: the sites carrying the asset, the requested source first (else the
     * asset's own order); empty when the asset or the episode is unknown.
     */
    private StandInServer.Reply playUrls(StandInServer.Request request) throws JSONException {
        long assetId = parseLong(request.param("assetid"));
        JSONObject episode = episode(assetId, parseLong(request.param("itemid")));
        JSONObject carried = carried(assetId);
        JSONArray list = new JSONArray();
        if (episode != null && carried != null) {
            List<JSONObject> sites = new ArrayList<>();
            JSONArray codes = carried.getJSONArray("sites");
            for (int i = 0; i < codes.length(); i++) {
                JSONObject site = site(codes.getString(i));
                if (site.getString("resourcecode").equals(request.param("sourcecode"))) {
                    sites.add(0, site);
                } else {
                    sites.add(site);
                }
            }
            for (JSONObject site : sites) {
                List<String> pages = new ArrayList<>();
                JSONArray templates = site.getJSONArray("pages");
                for (int i = 0; i < templates.length(); i++) {
                    pages.add(page(templates.getString(i), assetId, episode));
                }
                list.put(new JSONObject()
                        .put("resourcecode", site.getString("resourcecode"))
                        .put("resourcename", site.getString("resourcename"))
                        .put("filetype", "wav")
                        .put("hd", site.getJSONArray("hds").getInt(0))
                        .put("url", String.join("|", pages))
                        .put("videostart", carried.getInt("videostart"))
                        .put("videoend", carried.getInt("videoend")));
            }
        }
        return StandInServer.Reply.json(new JSONObject().put("playurls", list));
    }

    /**
     * The parser: a page URL of a known site and episode gives status "0", the episode's name and
     * one media URL per segment (the site's lifetime as validseconds); anything else status "1".
     */
    private StandInServer.Reply parse(StandInServer.Request request) throws JSONException, IOException {
        String page = request.param("url");
        JSONArray sites = player.getJSONArray("sites");
        for (int s = 0; s < sites.length(); s++) {
            JSONObject site = sites.getJSONObject(s);
            JSONArray templates = site.getJSONArray("pages");
            for (int t = 0; t < templates.length(); t++) {
                Matcher m = pagePattern(templates.getString(t)).matcher(page);
                if (!m.matches()) {
                    continue;
                }
                long assetId = Long.parseLong(m.group(1));
                JSONObject episode = episode(assetId, Long.parseLong(m.group(2)));
                JSONObject carried = carried(assetId);
                if (episode == null || carried == null || !carries(carried, site.getString("resourcecode"))) {
                    break;
                }
                JSONArray urls = new JSONArray();
                String clip = site.optString("media", "clip");
                for (int part = 1; part <= site.getInt("segments"); part++) {
                    urls.put("http://" + MEDIA_HOST + "/standin/" + clip + ".wav?asset=" + assetId
                            + "&idx=" + episode.getInt("idx") + "&page=" + (t + 1) + "&part=" + part);
                }
                return StandInServer.Reply.json(new JSONObject()
                        .put("status", "0")
                        .put("name", episode.getString("name"))
                        .put("referer", page)
                        .put("urls", urls)
                        .put("validseconds", site.getInt("validseconds"))
                        .put("sourcetype", 0));
            }
        }
        return StandInServer.Reply.json(new JSONObject().put("status", "1").put("urls", new JSONArray()));
    }

    /** The sites as source rules: [{urlrule, resourceCode, resourceName, hds:[{hd}]}]. */
    private StandInServer.Reply hdConfig(StandInServer.Request request) throws JSONException {
        JSONArray rules = new JSONArray();
        JSONArray sites = player.getJSONArray("sites");
        for (int i = 0; i < sites.length(); i++) {
            JSONObject site = sites.getJSONObject(i);
            JSONArray hds = new JSONArray();
            JSONArray levels = site.getJSONArray("hds");
            for (int j = 0; j < levels.length(); j++) {
                hds.put(new JSONObject().put("hd", levels.getInt(j)));
            }
            rules.put(new JSONObject()
                    .put("urlrule", site.getString("urlrule"))
                    .put("resourceCode", site.getString("resourcecode"))
                    .put("resourceName", site.getString("resourcename"))
                    .put("hds", hds));
        }
        return StandInServer.Reply.json(rules);
    }

    /** The clip for a media URL of a known asset and episode; 404 for anything else. */
    private StandInServer.Reply media(StandInServer.Request request) throws JSONException, IOException {
        Matcher m = CLIP_NAME.matcher(request.path());
        if (!m.matches() || episode(parseLong(request.param("asset")), parseLong(request.param("idx"))) == null) {
            return StandInServer.Reply.notFound();
        }
        try (InputStream in = PlayerRoutes.class.getResourceAsStream("/standin/media/" + m.group(1) + ".wav")) {
            if (in == null) {
                return StandInServer.Reply.notFound();
            }
            return new StandInServer.Reply(200, "audio/x-wav", in.readAllBytes());
        }
    }

    /**
     * {"channels":[{id,name,programs:[{name,url,starttime}]}]}: from the start of this hour, for
     * two hours, a programme every "minutes" minutes, the channel's programmes in turn; a
     * programme's url is the episode's page on the asset's first site.
     */
    private StandInServer.Reply channels(StandInServer.Request request) throws JSONException {
        long hour = System.currentTimeMillis() / 3600000L * 3600000L;
        JSONArray reply = new JSONArray();
        JSONArray channels = player.getJSONArray("channels");
        for (int c = 0; c < channels.length(); c++) {
            JSONObject channel = channels.getJSONObject(c);
            long slot = channel.getInt("minutes") * 60000L;
            JSONArray turn = channel.getJSONArray("programs");
            JSONArray programs = new JSONArray();
            for (int k = 0; k * slot < 2 * 3600000L; k++) {
                JSONObject program = turn.getJSONObject(k % turn.length());
                long assetId = program.getLong("asset");
                JSONObject episode = episode(assetId, program.getInt("idx"));
                JSONObject carried = carried(assetId);
                if (episode == null || carried == null) {
                    continue;
                }
                String page = page(site(carried.getJSONArray("sites").getString(0)).getJSONArray("pages").getString(0),
                        assetId, episode);
                programs.put(new JSONObject().put("name", episode.getString("name")).put("url", page)
                        .put("starttime", hour + k * slot));
            }
            reply.put(new JSONObject().put("id", channel.getInt("id")).put("name", channel.getString("name")).put("programs", programs));
        }
        return StandInServer.Reply.json(new JSONObject().put("channels", reply));
    }

    /** The companion app for the asking partner; {} for other partners. */
    private StandInServer.Reply companion(StandInServer.Request request) throws JSONException {
        JSONObject app = player.getJSONObject("companion");
        if (!StandInServer.forPartner(app, request.param("partner"))) {
            return StandInServer.Reply.json(new JSONObject());
        }
        return StandInServer.Reply.json(new JSONObject()
                .put("id", app.getInt("id"))
                .put("appname", app.getString("appname"))
                .put("packagename", app.getString("packagename"))
                .put("downloadurl", "http://" + APK_HOST + APK_PATH + app.getString("packagename") + ".apk")
                .put("updateinfo", app.getString("updateinfo"))
                .put("versionname", app.getString("versionname")));
    }

    /** /companion/<packagename>.apk: "size" bytes made from the package name; 404 for others. */
    private StandInServer.Reply companionApk(StandInServer.Request request) throws JSONException {
        JSONObject app = player.getJSONObject("companion");
        if (!request.path().equals(APK_PATH + app.getString("packagename") + ".apk")) {
            return StandInServer.Reply.notFound();
        }
        return new StandInServer.Reply(200, "application/vnd.android.package-archive",
                KServerRoutes.apkBytes(app.getString("packagename"), app.getInt("size")));
    }

    // ---------------------------------------------------------------- data

    /** The episode with this idx (0: the first one), or null. */
    private JSONObject episode(long assetId, long idx) throws JSONException {
        JSONObject asset = server.asset(assetId);
        JSONArray episodes = asset == null ? null : asset.optJSONArray("episodes");
        if (episodes == null || episodes.length() == 0) {
            return null;
        }
        if (idx == 0) {
            return episodes.getJSONObject(0);
        }
        for (int i = 0; i < episodes.length(); i++) {
            if (episodes.getJSONObject(i).getInt("idx") == idx) {
                return episodes.getJSONObject(i);
            }
        }
        return null;
    }

    /** Which sites carry the asset, or null. */
    private JSONObject carried(long assetId) throws JSONException {
        JSONArray sources = player.getJSONArray("sources");
        for (int i = 0; i < sources.length(); i++) {
            if (sources.getJSONObject(i).getLong("assetid") == assetId) {
                return sources.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean carries(JSONObject carried, String code) throws JSONException {
        JSONArray codes = carried.getJSONArray("sites");
        for (int i = 0; i < codes.length(); i++) {
            if (codes.getString(i).equals(code)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject site(String code) throws JSONException {
        JSONArray sites = player.getJSONArray("sites");
        for (int i = 0; i < sites.length(); i++) {
            if (sites.getJSONObject(i).getString("resourcecode").equals(code)) {
                return sites.getJSONObject(i);
            }
        }
        throw new JSONException("no site " + code);
    }

    /** The episode's page from a page template: {assetid} and {idx} filled in. */
    private static String page(String template, long assetId, JSONObject episode) throws JSONException {
        return template.replace("{assetid}", Long.toString(assetId))
                .replace("{idx}", Integer.toString(episode.getInt("idx")));
    }

    /** A page template as a pattern: {assetid} and {idx} are the two groups. */
    private static Pattern pagePattern(String template) {
        String quoted = Pattern.quote(template).replace("{assetid}", "\\E(\\d+)\\Q").replace("{idx}", "\\E(\\d+)\\Q");
        return Pattern.compile(quoted);
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

}
