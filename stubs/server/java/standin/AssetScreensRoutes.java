/*
 * Stand-in for the asset search service (a Solr "select" over the catalogue), the comment list and
 * the search box's keywords, as the asset library, the channel lists and the search screens ask
 * for them. It is not the real service: every answer is computed from the request and the
 * catalogue (data.json's assets plus /standin/asset-screens.json).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AssetScreensRoutes {

    private static final Pattern CLAUSE = Pattern.compile("(\\w+|\\*):(.*)");
    private static final Pattern RANGE = Pattern.compile("\\[(\\S+) TO (\\S+)\\]");
    /** origintype of an origin the data file does not list (Solr's "其他"). */
    private static final int OTHER_ORIGIN_TYPE = 5;

    private final StandInServer server;
    private final JSONObject data;

    private AssetScreensRoutes(StandInServer server) throws IOException {
        this.server = server;
        this.data = StandInServer.readJson("/standin/asset-screens.json");
    }

    static void register(StandInServer server) throws IOException {
        AssetScreensRoutes routes = new AssetScreensRoutes(server);
        server.addRoute("search.vodportal.example", "/solr/assets/select", routes::select);
        server.addRoute("api.example", "/webservice/tv/assetvotes.jsp", routes::comments);
        server.addRoute("api.example", "/webservice/tv/searchkeywords.jsp", routes::keywords);
    }

    // ---------------------------------------------------------------- routes

    /**
     * Solr select: q and every fq must match; sort "field asc|desc" (ties by id); start/rows page.
     * Reply {"response":{"numFound":n,"start":s,"docs":[...]}}.
     */
    private StandInServer.Reply select(StandInServer.Request request) throws JSONException {
        List<String> filters = new ArrayList<>();
        String q = "*:*";
        String sort = "";
        int start = 0;
        int rows = 10;
        String rawQuery = request.exchange().getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            switch (pair.substring(0, eq)) {
                case "q" -> q = value;
                case "fq" -> filters.add(value);
                case "sort" -> sort = value;
                case "start" -> start = Integer.parseInt(value);
                case "rows" -> rows = Integer.parseInt(value);
                default -> { }
            }
        }
        filters.add(q);

        List<JSONObject> found = new ArrayList<>();
        for (JSONObject doc : docs()) {
            boolean all = true;
            for (String filter : filters) {
                all &= matches(doc, filter);
            }
            if (all) {
                found.add(doc);
            }
        }
        found.sort(order(sort));

        JSONArray page = new JSONArray();
        for (int i = start; i < Math.min(found.size(), start + rows); i++) {
            page.put(found.get(i));
        }
        return StandInServer.Reply.json(new JSONObject().put("response", new JSONObject()
                .put("numFound", found.size()).put("start", start).put("docs", page)));
    }

    /** The comments of one asset, newest first: {"signList":[...],"totalCount":n}. */
    private StandInServer.Reply comments(StandInServer.Request request) throws JSONException {
        long assetId = Long.parseLong(request.param("assetid"));
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = data.getJSONArray("comments");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getLong("assetid") == assetId) {
                list.add(all.getJSONObject(i));
            }
        }
        list.sort(Comparator.comparing((JSONObject c) -> c.optString("createtime")).reversed());
        JSONArray signList = new JSONArray();
        for (JSONObject comment : list) {
            JSONObject sign = new JSONObject(comment.toString());
            sign.remove("assetid");
            signList.put(sign);
        }
        return StandInServer.Reply.json(new JSONObject().put("signList", signList)
                .put("totalCount", list.size()));
    }

    /** The search box's default keywords that name an asset of the catalogue: [{"keyword":...}]. */
    private StandInServer.Reply keywords(StandInServer.Request request) throws JSONException {
        List<String> names = new ArrayList<>();
        for (JSONObject asset : catalogue()) {
            names.add(asset.getString("assetName"));
        }
        JSONArray reply = new JSONArray();
        JSONArray keywords = data.getJSONArray("searchKeywords");
        for (int i = 0; i < keywords.length(); i++) {
            if (names.contains(keywords.getString(i))) {
                reply.put(new JSONObject().put("keyword", keywords.getString(i)));
            }
        }
        return StandInServer.Reply.json(reply);
    }

    // ---------------------------------------------------------------- the index

    /** data.json's assets (with their categories and initials from our file) and our own. */
    private List<JSONObject> catalogue() throws JSONException {
        List<JSONObject> assets = new ArrayList<>();
        JSONObject extras = data.getJSONObject("catalogueExtras");
        for (JSONObject asset : server.assets()) {
            JSONObject extra = extras.optJSONObject(String.valueOf(asset.getLong("id")));
            JSONObject copy = new JSONObject(asset.toString());
            copy.put("category", extra == null ? new JSONArray() : extra.getJSONArray("category"));
            copy.put("initials", extra == null ? "" : extra.getString("initials"));
            assets.add(copy);
        }
        JSONArray own = data.getJSONArray("assets");
        for (int i = 0; i < own.length(); i++) {
            assets.add(own.getJSONObject(i));
        }
        return assets;
    }

    /** The catalogue as the search service indexes it (the field names the app reads and queries). */
    private List<JSONObject> docs() throws JSONException {
        JSONObject originTypes = data.getJSONObject("originTypes");
        JSONArray comments = data.getJSONArray("comments");
        List<JSONObject> docs = new ArrayList<>();
        for (JSONObject asset : catalogue()) {
            long id = asset.getLong("id");
            int commentTotal = 0;
            for (int i = 0; i < comments.length(); i++) {
                if (comments.getJSONObject(i).getLong("assetid") == id) {
                    commentTotal++;
                }
            }
            JSONArray episodes = asset.getJSONArray("episodes");
            String origin = asset.getString("origin");
            docs.add(new JSONObject()
                    .put("assetid", id)
                    .put("assettype", asset.getInt("assetType"))
                    .put("assetname", asset.getString("assetName"))
                    .put("smallphoto", asset.getString("smallPhoto"))
                    .put("vote", asset.getDouble("vote") / 10)
                    .put("finished", asset.getInt("isFinished"))
                    .put("total", episodes.length())
                    .put("showtime", asset.getString("showTime"))
                    .put("lastItemAssetName", episodes.getJSONObject(episodes.length() - 1).getString("name"))
                    .put("hd", asset.getInt("hd"))
                    .put("year", asset.getInt("year"))
                    .put("origin", origin)
                    .put("origintype", originTypes.optInt(origin, OTHER_ORIGIN_TYPE))
                    .put("category", asset.getJSONArray("category"))
                    .put("keyword", new JSONArray().put(asset.getString("initials"))
                            .put(asset.getString("assetName")))
                    .put("sortrate", asset.optLong("hits"))
                    .put("createtime", asset.getString("showTime"))
                    .put("lastmodifytimestamp", millis(asset.getString("showTime")))
                    .put("commenttotal", commentTotal)
                    .put("type", 0));
        }
        return docs;
    }

    // ---------------------------------------------------------------- the query language

    /** "*:*", "field:value", "field:(value)", "field:prefix*", "field:[low TO high]" ("*" open). */
    private static boolean matches(JSONObject doc, String clause) throws JSONException {
        Matcher m = CLAUSE.matcher(clause.trim());
        if (!m.matches()) {
            return false;
        }
        String field = m.group(1);
        String value = m.group(2).trim();
        if (field.equals("*")) {
            return true;
        }
        Object stored = doc.opt(field);
        JSONArray values = stored instanceof JSONArray array ? array : new JSONArray().put(stored);
        Matcher range = RANGE.matcher(value);
        if (value.startsWith("(") && value.endsWith(")")) {
            value = value.substring(1, value.length() - 1).trim();
        }
        for (int i = 0; i < values.length(); i++) {
            Object v = values.opt(i);
            if (v == null || v == JSONObject.NULL) {
                continue;
            }
            if (range.matches()) {
                double d = Double.parseDouble(v.toString());
                if (inBound(range.group(1), d, true) && inBound(range.group(2), d, false)) {
                    return true;
                }
            } else if (value.endsWith("*")) {
                String prefix = value.substring(0, value.length() - 1).toLowerCase(Locale.ROOT);
                if (v.toString().toLowerCase(Locale.ROOT).startsWith(prefix)) {
                    return true;
                }
            } else if (v instanceof Number n ? n.doubleValue() == Double.parseDouble(value)
                    : v.toString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inBound(String bound, double value, boolean low) {
        if (bound.equals("*")) {
            return true;
        }
        double b = Double.parseDouble(bound);
        return low ? value >= b : value <= b;
    }

    /** "field desc" / "field asc"; ties (and no sort) keep the id order. */
    private static Comparator<JSONObject> order(String sort) {
        Comparator<JSONObject> byId = Comparator.comparingLong(doc -> doc.optLong("assetid"));
        String[] parts = sort.trim().split("\\s+");
        if (parts[0].isEmpty()) {
            return byId;
        }
        Comparator<JSONObject> byField = Comparator.comparing(doc -> doc.optString(parts[0]),
                AssetScreensRoutes::compareValues);
        if (parts.length > 1 && parts[1].equalsIgnoreCase("desc")) {
            byField = byField.reversed();
        }
        return byField.thenComparing(byId);
    }

    private static int compareValues(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /** The start of the day in the JVM's zone, in ms (the app computes its year bounds likewise). */
    private static long millis(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
