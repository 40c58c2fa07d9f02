/*
 * Stand-in for the app's servers (api.example, w.vodportal.example, the image hosts ...), used by
 * the start command and the tests. It is not the real service: it computes small answers from
 * the class-path data file /standin/data.json and serves the PNGs in /standin/images/.
 *
 * start() binds an ephemeral loopback port and makes itself the JVM's HTTP proxy
 * (http.proxyHost/http.proxyPort), so the app's plain HttpURLConnection requests reach it
 * unchanged, in proxy form ("GET http://host/path?query HTTP/1.1"). Requests in origin form
 * ("GET /path") are routed by their Host header instead.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class StandInServer {

    private static final String DATA_RESOURCE = "/standin/data.json";
    private static final String IMAGE_RESOURCE_DIR = "/standin/images/";
    private static final Pattern IMAGE_NAME = Pattern.compile("[A-Za-z0-9_-]+\\.png");
    private static final int HOT_ASSET_COUNT = 6;

    /** Matches any host in a route key. */
    private static final String ANY_HOST = "*";

    /** One request, already split into host, path and decoded query parameters. */
    record Request(String host, String path, Map<String, String> params, HttpExchange exchange) {
        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The parameter as a number; def when it is missing or no number. */
        int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** The answer a handler computes. */
    record Reply(int status, String contentType, byte[] body) {
        static Reply json(Object json) {
            return new Reply(200, "application/json; charset=utf-8",
                    json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply notFound() {
            return new Reply(404, "text/plain; charset=utf-8",
                    "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    @FunctionalInterface
    interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final JSONObject data;
    /** The library's own assets (asset-screens.json), read once. */
    private final JSONArray libraryAssets;
    /**
     * "host/path" -> handler. A host of "*" matches any host; a path ending in "/" matches every
     * path below it. Exact keys are tried first, then the prefix keys in insertion order.
     */
    private final Map<String, Handler> routes = new LinkedHashMap<>();

    private StandInServer() throws IOException {
        data = loadData();
        try {
            libraryAssets = readJson("/standin/asset-screens.json").getJSONArray("assets");
        } catch (JSONException e) {
            throw new IOException("bad /standin/asset-screens.json: " + e.getMessage(), e);
        }

        routes.put(route("api.example", "/webservice/tv/bgconfig.jsp"), this::backgroundConfig);
        routes.put(route("w.vodportal.example", "/webservice/tv/indexMain4TV.jsp"), this::indexData);
        routes.put(route(ANY_HOST, "/images/"), this::image);
        // the parts' routes (one class per part, each computing its answers from the data)
        PlayerRoutes.register(this);
        SettingsRoutes.register(this);
        KServerRoutes.register(this);
        KanbaRoutes.register(this);
        CloudPushRoutes.register(this);
        NewsRoutes.register(this);
        BangDanRoutes.register(this);
        KSLiveRoutes.register(this);
        AssetDetailRoutes.register(this);
        FavoritesRoutes.register(this);
        AppMarketRoutes.register(this);
        AssetScreensRoutes.register(this);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "standin-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
    }

    /** Starts the server and makes it the JVM's HTTP proxy. */
    public static StandInServer start() throws IOException {
        StandInServer standIn = new StandInServer();
        standIn.server.start();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", Integer.toString(standIn.port()));
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Stops the server and clears the proxy properties (unless another server has set them since). */
    public void stop() {
        if (Integer.toString(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        server.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- routes

    /**
     * Splash background config: [{"id":1,"image":day},{"id":2,"image":night}] for the request's
     * filter. An entry naming partners applies only to those partners and wins over a general
     * entry with the same id. Nothing matching -> [].
     */
    private Reply backgroundConfig(Request request) throws JSONException {
        String filter = request.param("filter");
        String partner = request.param("partner");
        Map<Integer, JSONObject> chosen = new TreeMap<>();
        JSONArray backgrounds = data.getJSONArray("backgrounds");
        for (int i = 0; i < backgrounds.length(); i++) {
            JSONObject background = backgrounds.getJSONObject(i);
            if (!background.getString("filter").equals(filter) || !forPartner(background, partner)) {
                continue;
            }
            int id = background.getInt("id");
            if (!chosen.containsKey(id) || background.has("partners")) {
                chosen.put(id, background);
            }
        }
        JSONArray reply = new JSONArray();
        for (Map.Entry<Integer, JSONObject> entry : chosen.entrySet()) {
            reply.put(new JSONObject()
                    .put("id", entry.getKey())
                    .put("image", entry.getValue().getString("image")));
        }
        return Reply.json(reply);
    }

    /** Index data for EpgQueryHelper.getIndexData. */
    private Reply indexData(Request request) throws JSONException {
        String partner = request.param("partner");
        JSONObject reply = new JSONObject();

        JSONArray ads = new JSONArray();
        JSONArray allAds = data.getJSONArray("adsVertical");
        for (int i = 0; i < allAds.length(); i++) {
            JSONObject ad = allAds.getJSONObject(i);
            if (forPartner(ad, partner)) {
                ads.put(new JSONObject()
                        .put("id", ad.getInt("id"))
                        .put("text", ad.getString("text"))
                        .put("action", ad.getString("action"))
                        .put("packagename", ad.getString("packagename"))
                        .put("imageurl", ad.getString("imageurl")));
            }
        }
        reply.put("adsVertical", ads);

        JSONArray assets = new JSONArray();
        for (JSONObject asset : hotAssets(HOT_ASSET_COUNT)) {
            assets.put(assetSummary(asset));
        }
        reply.put("assets", assets);

        JSONArray films = new JSONArray();
        JSONArray allFilms = data.getJSONArray("films");
        for (int i = 0; i < allFilms.length(); i++) {
            films.put(filmSummary(allFilms.getJSONObject(i)));
        }
        reply.put("films", films);

        JSONArray hints = new JSONArray();
        JSONArray allHints = data.getJSONArray("shorthint");
        for (int i = 0; i < allHints.length(); i++) {
            JSONObject hint = allHints.getJSONObject(i);
            hints.put(new JSONObject()
                    .put("id", hint.getInt("id"))
                    .put("des", hint.getString("des"))
                    .put("param", hint.getString("param")));
        }
        reply.put("shorthint", hints);

        reply.put("piankuImage", new JSONObject()
                .put("smallphoto", data.getJSONObject("piankuImage").getString("smallphoto")));
        return Reply.json(reply);
    }

    /** /images/<name>.png on any host -> the PNG from the data folder. */
    private Reply image(Request request) throws IOException {
        String name = request.path().substring("/images/".length());
        if (!IMAGE_NAME.matcher(name).matches()) {
            return Reply.notFound();
        }
        try (InputStream in = StandInServer.class.getResourceAsStream(IMAGE_RESOURCE_DIR + name)) {
            if (in == null) {
                return Reply.notFound();
            }
            return new Reply(200, "image/png", in.readAllBytes());
        }
    }

    // ---------------------------------------------------------------- for the parts' route classes

    /** Adds a route: host ("*" for any) and path (ending in "/" for everything below it). */
    void addRoute(String host, String path, Handler handler) {
        routes.put(route(host, path), handler);
    }

    /** The shared data file /standin/data.json. */
    JSONObject data() {
        return data;
    }

    /** Every asset of the catalogue, in file order. */
    List<JSONObject> assets() throws JSONException {
        List<JSONObject> assets = new ArrayList<>();
        JSONArray all = data.getJSONArray("assets");
        for (int i = 0; i < all.length(); i++) {
            assets.add(all.getJSONObject(i));
        }
        return assets;
    }

    /**
     * The asset with the given id, or null: from data.json's catalogue, else from the library's
     * own assets in asset-screens.json (listed by the library only, but each opens its detail).
     */
    JSONObject asset(long id) throws JSONException {
        for (JSONObject asset : assets()) {
            if (asset.getLong("id") == id) {
                return asset;
            }
        }
        for (int i = 0; i < libraryAssets.length(); i++) {
            if (libraryAssets.getJSONObject(i).getLong("id") == id) {
                return libraryAssets.getJSONObject(i);
            }
        }
        return null;
    }

    /** Reads a JSON object from a class-path resource, e.g. "/standin/comments.json". */
    static JSONObject readJson(String resource) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("missing class-path resource " + resource);
            }
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad " + resource + ": " + e.getMessage(), e);
        }
    }

    // ---------------------------------------------------------------- data helpers

    /** The n assets with the most hits, highest first (ties keep file order). */
    private List<JSONObject> hotAssets(int n) throws JSONException {
        List<JSONObject> assets = assets();
        assets.sort(Comparator.comparingLong((JSONObject asset) -> asset.optLong("hits")).reversed());
        return assets.subList(0, Math.min(n, assets.size()));
    }

    /** An asset in the index form: total = episode count, lastItemAssetName = latest episode. */
    static JSONObject assetSummary(JSONObject asset) throws JSONException {
        JSONArray episodes = asset.optJSONArray("episodes");
        int total = episodes == null ? 0 : episodes.length();
        String lastItemAssetName = "";
        int lastIdx = Integer.MIN_VALUE;
        for (int i = 0; i < total; i++) {
            JSONObject episode = episodes.getJSONObject(i);
            if (episode.getInt("idx") > lastIdx) {
                lastIdx = episode.getInt("idx");
                lastItemAssetName = episode.getString("name");
            }
        }
        return new JSONObject()
                .put("id", asset.getLong("id"))
                .put("assetName", asset.getString("assetName"))
                .put("assetType", asset.getInt("assetType"))
                .put("year", asset.getInt("year"))
                .put("showTime", asset.getString("showTime"))
                .put("origin", asset.getString("origin"))
                .put("smallPhoto", asset.getString("smallPhoto"))
                .put("isFinished", asset.getInt("isFinished"))
                .put("total", total)
                .put("hd", asset.getInt("hd"))
                .put("vote", asset.getDouble("vote"))
                .put("recommend", asset.optString("recommend"))
                .put("lastItemAssetName", lastItemAssetName);
    }

    /** A ranking (film) in the list form: sum = its number of entries. */
    static JSONObject filmSummary(JSONObject film) throws JSONException {
        return new JSONObject()
                .put("filmdes", film.getString("filmdes"))
                .put("filmid", film.getString("filmid"))
                .put("filmimg", film.getString("filmimg"))
                .put("filmbigimg", film.getString("filmbigimg"))
                .put("filmname", film.getString("filmname"))
                .put("isshowtop", film.getString("isshowtop"))
                .put("sum", film.getJSONArray("entries").length());
    }

    /** True when the entry names no partners, or names the given one. */
    static boolean forPartner(JSONObject entry, String partner) throws JSONException {
        JSONArray partners = entry.optJSONArray("partners");
        if (partners == null) {
            return true;
        }
        for (int i = 0; i < partners.length(); i++) {
            if (partners.getString(i).equals(partner)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject loadData() throws IOException {
        return readJson(DATA_RESOURCE);
    }

    // ---------------------------------------------------------------- plumbing

    private static String route(String host, String path) {
        return host + path;
    }

    private Handler find(String host, String path) {
        Handler handler = routes.get(route(host, path));
        if (handler == null) {
            handler = routes.get(route(ANY_HOST, path));
        }
        if (handler != null) {
            return handler;
        }
        for (Map.Entry<String, Handler> entry : routes.entrySet()) {
            String key = entry.getKey();
            int slash = key.indexOf('/');
            String keyHost = key.substring(0, slash);
            String keyPath = key.substring(slash);
            if (keyPath.endsWith("/") && (keyHost.equals(ANY_HOST) || keyHost.equals(host))
                    && path.startsWith(keyPath)) {
                return entry.getValue();
            }
        }
        return null;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : hostHeader(exchange);
            String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            Request request = new Request(host.toLowerCase(), path, parseQuery(uri.getRawQuery()), exchange);
            Handler handler = find(request.host(), request.path());
            reply = handler == null ? Reply.notFound() : handler.handle(request);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain; charset=utf-8",
                    String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        try (exchange) {
            drain(exchange.getRequestBody());
            exchange.getResponseHeaders().set("Content-Type", reply.contentType());
            boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
            exchange.sendResponseHeaders(reply.status(), head ? -1 : reply.body().length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body());
                }
            }
        }
    }

    private static String hostHeader(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            return "";
        }
        int colon = host.lastIndexOf(':');
        return colon > 0 && host.indexOf(']') < colon ? host.substring(0, colon) : host;
    }

    /** Decodes a raw query as UTF-8; a value that cannot be decoded is kept raw. */
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.putIfAbsent(decode(name), decode(value));
        }
        return params;
    }

    private static String decode(String raw) {
        try {
            return URLDecoder.decode(raw, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return raw;
        }
    }

    private static void drain(InputStream body) throws IOException {
        try (InputStream in = body) {
            in.transferTo(OutputStream.nullOutputStream());
        }
    }
}
