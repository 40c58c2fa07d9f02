package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Stand-in for the account, share sign-in, settings and about servers of the settings screens:
 * accounts with their VIP end time, the devices bound to them, the share (Weibo/QZone) accounts
 * linked to them, the service entrances and their speed test, the latest version, the wallpapers
 * and the complaints. Data: /standin/settings.json; what the app changes (bindings, links, new
 * accounts, complaints) is kept in memory for this server's life.
 */
final class SettingsRoutes {

    private static final String API = "api.example";
    private static final String TV = "/webservice/tv/";
    private static final Pattern USERNAME = Pattern.compile("^[0-9A-Za-z@.\\-_]{4,30}$");

    private final StandInServer server;
    private final JSONObject data;
    /** username -> account {id, username, password, vipendtime} */
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    /** device id -> names of the accounts bound to it, in binding order */
    private final Map<String, Set<String>> devices = new HashMap<>();
    /** "sharetype/mediauserid" -> username */
    private final Map<String, String> shareLinks = new LinkedHashMap<>();
    private final List<JSONObject> complaints = new ArrayList<>();
    private int nextId = 1000;

    private SettingsRoutes(StandInServer server) throws IOException, JSONException {
        this.server = server;
        data = StandInServer.readJson("/standin/settings.json");
        JSONArray list = data.getJSONArray("accounts");
        for (int i = 0; i < list.length(); i++) {
            JSONObject account = list.getJSONObject(i);
            accounts.put(account.getString("username"), account);
        }
        JSONArray links = data.getJSONArray("shareLinks");
        for (int i = 0; i < links.length(); i++) {
            JSONObject link = links.getJSONObject(i);
            shareLinks.put(link.getInt("sharetype") + "/" + link.getString("mediauserid"), link.getString("username"));
        }
    }

    static void register(StandInServer server) {
        SettingsRoutes routes;
        try {
            routes = new SettingsRoutes(server);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        server.addRoute(API, TV + "userlogin.jsp", routes::login);
        server.addRoute(API, TV + "bindmachine.jsp", routes::bindDevice);
        server.addRoute(API, TV + "boundusers.jsp", routes::boundUsers);
        server.addRoute(API, TV + "unbinduser.jsp", routes::unbindUser);
        server.addRoute(API, TV + "sharebind.jsp", routes::shareBind);
        server.addRoute(API, TV + "sharelogin.jsp", routes::shareLogin);
        server.addRoute(API, TV + "sharesupplement.jsp", routes::shareSupplement);
        server.addRoute(API, TV + "sharebindings.jsp", routes::shareBindings);
        server.addRoute(API, TV + "entrances.jsp", routes::entrances);
        server.addRoute(API, TV + "version.jsp", routes::version);
        server.addRoute(API, TV + "imagelist.jsp", routes::wallpapers);
        server.addRoute(API, TV + "complain.jsp", routes::complain);
        server.addRoute(API, TV + "serviceconfig.jsp", routes::serviceConfig);
        server.addRoute("www.vodapp.example", "/api.jsp", routes::appApi);
        server.addRoute("search.vodapp.example", "/singleasset.jsp", routes::singleAsset);
        server.addRoute("*", "/test.jsp", routes::speedTest);
        server.addRoute("*", TV + "test.jsp", routes::speedTest);
    }

    /** The form fields of a POST (falling back to the query). */
    private static Map<String, String> form(StandInServer.Request request) throws IOException {
        Map<String, String> fields = new HashMap<>(request.params());
        String body = new String(request.exchange().getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String field(Map<String, String> fields, String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    private static JSONObject result(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static StandInServer.Reply text(int status, String body) {
        return new StandInServer.Reply(status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ accounts and devices

    private synchronized StandInServer.Reply login(StandInServer.Request request) throws Exception {
        Map<String, String> fields = form(request);
        JSONObject account = accounts.get(field(fields, "username"));
        if (account == null || !account.getString("password").equals(field(fields, "password"))) {
            return StandInServer.Reply.json(result(0, "用户名或密码错误"));
        }
        return StandInServer.Reply.json(result(1, "登录成功").put("userid", account.getInt("id")));
    }

    /** status 0: bound now, 2: was bound already (both login callbacks read 2 as bound); -1: no such account. */
    private synchronized StandInServer.Reply bindDevice(StandInServer.Request request) throws Exception {
        Map<String, String> fields = form(request);
        JSONObject account = accounts.get(field(fields, "username"));
        if (account == null || field(fields, "deviceId").isEmpty()) {
            return StandInServer.Reply.json(new JSONObject().put("status", -1));
        }
        Set<String> bound = devices.computeIfAbsent(field(fields, "deviceId"), id -> new LinkedHashSet<>());
        int status = bound.add(account.getString("username")) ? 0 : 2;
        return StandInServer.Reply.json(new JSONObject().put("status", status)
                .put("vipendtime", account.getLong("vipendtime")));
    }

    private synchronized StandInServer.Reply boundUsers(StandInServer.Request request) throws Exception {
        JSONArray users = new JSONArray();
        for (String name : devices.getOrDefault(request.param("deviceid"), Set.of())) {
            users.put(new JSONObject().put("usercode", name).put("userid", accounts.get(name).getInt("id"))
                    .put("vipendtime", accounts.get(name).getLong("vipendtime")));
        }
        return StandInServer.Reply.json(users);
    }

    /** result 0: unbound, 1: the account was not bound to the device. */
    private synchronized StandInServer.Reply unbindUser(StandInServer.Request request) throws Exception {
        Set<String> bound = devices.get(request.param("deviceid"));
        boolean removed = bound != null && bound.remove(request.param("usercode"));
        return StandInServer.Reply.json(new JSONObject().put("result", removed ? 0 : 1));
    }

    // ------------------------------------------------------------------ share sign-in

    /** 1 linked, 2 the user has another account of that platform, 4 linked to someone else, -1 no user. */
    private synchronized StandInServer.Reply shareBind(StandInServer.Request request) throws Exception {
        Map<String, String> fields = form(request);
        String user = field(fields, "username");
        String type = field(fields, "sharetype");
        String key = type + "/" + field(fields, "mediauserid");
        if (!accounts.containsKey(user)) {
            return StandInServer.Reply.json(result(-1, "不合法的客户端请求"));
        }
        String owner = shareLinks.get(key);
        if (owner != null && !owner.equals(user)) {
            return StandInServer.Reply.json(result(4, "已经被绑定过"));
        }
        for (Map.Entry<String, String> link : shareLinks.entrySet()) {
            if (link.getValue().equals(user) && link.getKey().startsWith(type + "/") && !link.getKey().equals(key)) {
                return StandInServer.Reply.json(result(2, "已绑定其他账号"));
            }
        }
        shareLinks.put(key, user);
        return StandInServer.Reply.json(result(1, "绑定成功"));
    }

    /** 1 with the linked account's name and password, 3 when no account is linked yet. */
    private synchronized StandInServer.Reply shareLogin(StandInServer.Request request) throws Exception {
        Map<String, String> fields = form(request);
        String user = shareLinks.get(field(fields, "sharetype") + "/" + field(fields, "mediauserid"));
        if (user == null || field(fields, "access_token").isEmpty()) {
            return StandInServer.Reply.json(result(3, "请完善您的用户信息"));
        }
        JSONObject account = accounts.get(user);
        return StandInServer.Reply.json(result(1, "登录成功").put("username", user)
                .put("password", account.getString("password")));
    }

    /** Creates the account of a platform account: 1 done, 2 the name is taken, 0 a bad name. */
    private synchronized StandInServer.Reply shareSupplement(StandInServer.Request request) throws Exception {
        Map<String, String> fields = form(request);
        String user = field(fields, "username");
        if (!USERNAME.matcher(user).matches() || field(fields, "password").isEmpty()) {
            return StandInServer.Reply.json(result(0, "用户名或密码不合法"));
        }
        if (accounts.containsKey(user)) {
            return StandInServer.Reply.json(result(2, "用户名已存在"));
        }
        accounts.put(user, new JSONObject().put("id", nextId++).put("username", user)
                .put("password", field(fields, "password")).put("nickname", field(fields, "nickname"))
                .put("vipendtime", 0L));
        shareLinks.put(field(fields, "sharetype") + "/" + field(fields, "mediauserid"), user);
        return StandInServer.Reply.json(result(1, "注册成功"));
    }

    private synchronized StandInServer.Reply shareBindings(StandInServer.Request request) throws Exception {
        String user = field(form(request), "username");
        JSONArray bindings = new JSONArray();
        for (Map.Entry<String, String> link : shareLinks.entrySet()) {
            if (link.getValue().equals(user)) {
                String[] key = link.getKey().split("/", 2);
                bindings.put(new JSONObject().put("sharetype", Integer.parseInt(key[0])).put("mediauserid", key[1]));
            }
        }
        return StandInServer.Reply.json(new JSONObject().put("bindings", bindings));
    }

    // ------------------------------------------------------------------ settings and about

    private StandInServer.Reply entrances(StandInServer.Request request) throws JSONException {
        JSONArray reply = new JSONArray();
        JSONArray list = data.getJSONArray("entrances");
        for (int i = 0; i < list.length(); i++) {
            JSONObject entrance = list.getJSONObject(i);
            reply.put(new JSONObject().put("name", entrance.getString("name")).put("url", entrance.getString("url")));
        }
        return StandInServer.Reply.json(reply);
    }

    /** A host's test page answers while the data marks the host up. */
    private StandInServer.Reply speedTest(StandInServer.Request request) throws JSONException {
        JSONObject hosts = data.getJSONObject("testHosts");
        if (!hosts.has(request.host())) {
            return StandInServer.Reply.notFound();
        }
        return hosts.getBoolean(request.host()) ? text(200, "ok") : text(503, "down");
    }

    /** The latest version of the package ({} for an unknown one). */
    private StandInServer.Reply version(StandInServer.Request request) throws JSONException {
        JSONArray versions = data.getJSONArray("versions");
        for (int i = 0; i < versions.length(); i++) {
            JSONObject version = versions.getJSONObject(i);
            if (version.getString("packagename").equals(request.param("packageName"))) {
                return StandInServer.Reply.json(new JSONObject().put("versioncode", version.getInt("versioncode"))
                        .put("versionname", version.getString("versionname")).put("url", version.getString("url")));
            }
        }
        return StandInServer.Reply.json(new JSONObject());
    }

    /** The wallpapers for the request's partner. */
    private StandInServer.Reply wallpapers(StandInServer.Request request) throws JSONException {
        JSONObject wallpapers = data.getJSONObject("wallpapers");
        JSONArray imgs = new JSONArray();
        JSONArray all = wallpapers.getJSONArray("imgs");
        for (int i = 0; i < all.length(); i++) {
            JSONObject img = all.getJSONObject(i);
            if (StandInServer.forPartner(img, request.param("partner"))) {
                imgs.put(new JSONObject().put("id", img.getInt("id")).put("oplusphoto", img.getString("oplusphoto"))
                        .put("smallPhoto", img.getString("smallPhoto")));
            }
        }
        return StandInServer.Reply.json(new JSONObject().put("imgs", imgs)
                .put("updateKey", wallpapers.getString("updateKey")));
    }

    /** Stores a complaint (the URL-encoded JSON body); "ok" when it names its app, type and text. */
    private synchronized StandInServer.Reply complain(StandInServer.Request request) throws IOException {
        String body = new String(request.exchange().getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            JSONObject complaint = new JSONObject(URLDecoder.decode(body, StandardCharsets.UTF_8));
            if (complaint.optString("appcode").isEmpty() || complaint.optString("complaincontent").isEmpty()
                    || complaint.optInt("complaintype", -1) < 0) {
                return text(200, "error");
            }
            complaints.add(complaint);
            return text(200, "ok");
        } catch (JSONException | IllegalArgumentException e) {
            return text(200, "error");
        }
    }

    private StandInServer.Reply serviceConfig(StandInServer.Request request) throws JSONException {
        return StandInServer.Reply.json(new JSONObject().put("entrances", data.getJSONArray("entrances").length()));
    }

    /** The official site's answer for a package: its latest version name, if it is known. */
    private StandInServer.Reply appApi(StandInServer.Request request) throws JSONException {
        JSONObject reply = new JSONObject().put("packageName", request.param("packageName"));
        JSONArray versions = data.getJSONArray("versions");
        for (int i = 0; i < versions.length(); i++) {
            if (versions.getJSONObject(i).getString("packagename").equals(request.param("packageName"))) {
                reply.put("versionname", versions.getJSONObject(i).getString("versionname"));
            }
        }
        return StandInServer.Reply.json(reply);
    }

    private StandInServer.Reply singleAsset(StandInServer.Request request) throws JSONException {
        return StandInServer.Reply.json(new JSONObject().put("count", server.assets().size()));
    }
}
