/*
 * Stand-in for the app's own servers (API, update, log) and for the outside sites the app reads
 * (album site, shop pages, the product API host, images), so that runs and tests need no network.
 *
 * It listens on 127.0.0.1 and is reached as an HTTP proxy: start() points the JVM's standard
 * settings http.proxyHost / http.proxyPort at it, so the app's code stays unchanged and every
 * request arrives with its full URL, answered here by host and path. The data lives in memory,
 * seeded from seed.json beside this file; what it is sent (SMS codes, logs, feedback, requests)
 * is kept for tests.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    static final String API = "api.demo.example";
    static final int PAGE_SIZE = 10;
    static final List<String> USER_PATHS = Arrays.asList("user_member/get_info.html", "shop_favor/lists.html", "shop_favor/add.html",
            "shop_favor/del.html", "shop_favor/pro_lists.html", "user_favor/add.html", "user_favor/lists.html");

    private static StubServer server;
    private static int updateVersion = Integer.getInteger("stub.update.version", 2);

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Random random = new Random();
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    // data, seeded from seed.json
    JsonObject seed;
    final Map<Integer, JsonObject> shops = new LinkedHashMap<>();
    final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    int nextUid;

    // what it was sent
    final Map<String, String> smsCodes = new LinkedHashMap<>();
    final List<String> logs = new ArrayList<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    final List<String> requests = new ArrayList<>();

    final Sites sites = new Sites(this);

    static class User {
        int uid;
        String username, password, token, nickname, mobile, email, qq, wechat, ww, piciture;
        LinkedHashSet<Integer> follows = new LinkedHashSet<>();
        LinkedHashSet<Integer> favorites = new LinkedHashSet<>();
    }

    /** One request as it arrived: host and path come from the absolute URL a proxy is sent. */
    static class Exchange {
        String method, url, host, path;
        Map<String, String> headers = new HashMap<>();
        Map<String, String> params = new LinkedHashMap<>();
        String body = "";
    }

    static class Reply {
        int code;
        String type;
        byte[] body;
        List<String> headers = new ArrayList<>();

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        Reply(int code, String type, String body) {
            this(code, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    StubServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        load();
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    final Socket s = socket.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    if (!socket.isClosed()) e.printStackTrace();
                }
            }
        }, "stub-server-accept");
        t.setDaemon(true);
        t.start();
    }

    // ---- for runs and tests

    /** Starts the server once and points this JVM's HTTP proxy settings at it; returns the port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                server = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("stub server did not start", e);
            }
            System.out.println("[stub] server on 127.0.0.1:" + server.socket.getLocalPort());
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.socket.getLocalPort());
        System.setProperty("http.nonProxyHosts", "");
        return server.socket.getLocalPort();
    }

    /** Reloads the seed data and forgets everything recorded (the port stays). */
    public static void reset() {
        synchronized (server) {
            server.load();
            server.smsCodes.clear();
            server.logs.clear();
            server.feedback.clear();
            server.requests.clear();
        }
    }

    /** The version the update XML announces (the app's own versionCode is 2: higher shows the update dialog). */
    public static void setUpdateVersion(int version) {
        updateVersion = version;
    }

    /** The last SMS code sent to this mobile number, or null. */
    public static String smsCode(String mobile) {
        synchronized (server) {
            return server.smsCodes.get(mobile);
        }
    }

    /** The JSON bodies the two log servers received, oldest first. */
    public static List<String> logs() {
        synchronized (server) {
            return new ArrayList<>(server.logs);
        }
    }

    /** The feedback forms received (type, android_id, content, uid). */
    public static List<Map<String, String>> feedback() {
        synchronized (server) {
            return new ArrayList<>(server.feedback);
        }
    }

    /** Every request line received ("POST http://api.demo.example/login/index.html"), oldest first. */
    public static List<String> requests() {
        synchronized (server) {
            return new ArrayList<>(server.requests);
        }
    }

    // ---- data

    synchronized void load() {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null) throw new IllegalStateException("seed.json not on the class path");
        seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        shops.clear();
        products.clear();
        users.clear();
        nextUid = 1;
        for (JsonElement e : seed.getAsJsonArray("shops"))
            shops.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("products"))
            products.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = gson.fromJson(e, User.class);
            u.token = newToken();
            users.put(u.username, u);
            nextUid = Math.max(nextUid, u.uid + 1);
        }
    }

    String newToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    JsonObject shopOut(JsonObject shop, User u) {
        JsonObject o = shop.deepCopy();
        o.addProperty("isfollowed", u != null && u.follows.contains(shop.get("id").getAsInt()));
        return o;
    }

    JsonObject productOut(JsonObject p, User u) {
        JsonObject o = p.deepCopy();
        int id = p.get("id").getAsInt();
        if (!o.has("picture")) {
            JsonArray pics = o.has("thumbs") && o.getAsJsonArray("thumbs").size() > 0 ? o.getAsJsonArray("thumbs") : o.getAsJsonArray("imgs");
            if (pics != null && pics.size() > 0) o.add("picture", pics.get(0));
        }
        if (!o.has("url")) o.addProperty("url", "http://shop.example/product/" + id + ".html");
        JsonObject shop = shops.get(p.get("shopid").getAsInt());
        if (shop != null) o.add("shop", shopOut(shop, u));
        return o;
    }

    /** Products of the given shops (all shops when null), newest first, whose title holds kw. */
    List<JsonObject> productsOf(java.util.Collection<Integer> shopIds, String kw, User u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : products.values()) {
            if (shopIds != null && !shopIds.contains(p.get("shopid").getAsInt())) continue;
            if (!matches(p.get("title").getAsString(), kw)) continue;
            list.add(productOut(p, u));
        }
        Collections.sort(list, (a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return list;
    }

    static boolean matches(String text, String kw) {
        return kw == null || kw.trim().isEmpty() || (text != null && text.toLowerCase().contains(kw.trim().toLowerCase()));
    }

    // ---- HTTP

    private void serve(Socket s) {
        try (Socket c = s) {
            c.setSoTimeout(20000);
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            String[] parts = line.split(" ");
            Exchange ex = new Exchange();
            ex.method = parts[0].toUpperCase();
            String h;
            while ((h = readLine(in)) != null && !h.isEmpty()) {
                int i = h.indexOf(':');
                if (i > 0) ex.headers.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
            }
            // Only a Content-Length body is read here; a request body sent with Transfer-Encoding:
            // chunked, which HTTP/1.1 allows, is left unread, so the handler sees an empty body
            // and no form fields from it.
            int length = ex.headers.containsKey("content-length") ? Integer.parseInt(ex.headers.get("content-length")) : 0;
            byte[] body = new byte[length];
            for (int n = 0; n < length; ) {
                int r = in.read(body, n, length - n);
                if (r < 0) break;
                n += r;
            }
            ex.body = new String(body, StandardCharsets.UTF_8);
            Reply reply;
            // A real HTTP proxy answers CONNECT by opening a tunnel, which is how https URLs pass
            // through it; here CONNECT always gets 501, so only plain http requests reach the
            // handlers.
            if (parts.length < 2 || ex.method.equals("CONNECT")) {
                reply = new Reply(501, "text/plain", "only plain http is served here");
            } else {
                parseTarget(ex, parts[1]);
                try {
                    reply = handle(ex);
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = new Reply(500, "text/plain", "stub error: " + e);
                }
            }
            // Every code below 300 gets the reason phrase "OK" and every other code gets "Error",
            // where standard HTTP gives each code its own phrase (for example 404 Not Found);
            // clients that read only the status number are not affected.
            StringBuilder head = new StringBuilder("HTTP/1.1 " + reply.code + (reply.code < 300 ? " OK" : " Error") + "\r\n");
            head.append("Content-Type: ").append(reply.type).append("\r\n");
            head.append("Content-Length: ").append(reply.body.length).append("\r\n");
            // Every reply closes the connection, unlike the persistent connections an HTTP/1.1
            // server keeps by default, so serve handles exactly one request per socket and each
            // request needs a new connection.
            head.append("Connection: close\r\n");
            for (String x : reply.headers) head.append(x).append("\r\n");
            head.append("\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            // The body is written for every method, including HEAD, where standard HTTP sends only
            // the head.
            out.write(reply.body);
            out.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') b.write(c);
        }
        if (c == -1 && b.size() == 0) return null;
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Splits "http://host:port/path?query" (or a plain "/path" with a Host header) by hand: page URLs may hold [ ]. */
    static void parseTarget(Exchange ex, String target) {
        String rest;
        if (target.toLowerCase().startsWith("http://")) {
            rest = target.substring(7);
        } else {
            rest = ex.headers.getOrDefault("host", "localhost") + target;
        }
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        String pathq = slash < 0 ? "/" : rest.substring(slash);
        ex.url = "http://" + host + pathq;
        if (host.contains(":")) host = host.substring(0, host.indexOf(':'));
        ex.host = host.toLowerCase();
        int q = pathq.indexOf('?');
        ex.path = q < 0 ? pathq : pathq.substring(0, q);
        if (q >= 0) parseForm(pathq.substring(q + 1), ex.params);
        String type = ex.headers.getOrDefault("content-type", "");
        if (!ex.body.isEmpty() && !type.contains("json")) parseForm(ex.body, ex.params);
    }

    static void parseForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            into.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    synchronized Reply handle(Exchange ex) throws IOException {
        requests.add(ex.method + " " + ex.url);
        String path = ex.path.toLowerCase();
        if (path.matches(".*\\.(jpe?g|png|gif)$")) return sites.image(ex);
        if (ex.host.equals(API)) return api(ex);
        if (ex.host.equals("update.demo.example")) return update(ex);
        if ((ex.host.equals("log-server.example") || ex.host.equals("app.example")) && path.equals("/api/log")) {
            logs.add(ex.body);
            System.out.println("[stub] log to " + ex.host + ": " + ex.body);
            return json(ok("ok"));
        }
        return sites.page(ex);
    }

    Reply update(Exchange ex) {
        byte[] apk = ("stand-in apk, version " + updateVersion + "\n").getBytes(StandardCharsets.UTF_8);
        if (ex.path.equals("/update/client_apk.xml"))
            return new Reply(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Update>\n<Version>"
                    + updateVersion + "</Version>\n<FileName>client.apk</FileName>\n<Size>" + apk.length + "</Size>\n</Update>\n");
        if (ex.path.equals("/update/client.apk"))
            return new Reply(200, "application/vnd.android.package-archive", apk);
        return new Reply(404, "text/plain", "no such file");
    }

    // ---- the app's API

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("state", true);
        o.addProperty("state_message", message);
        o.addProperty("total_page", 0);
        return o;
    }

    Reply json(JsonObject o) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(o));
    }

    Reply refuse(String message) {
        JsonObject o = ok(message);
        o.addProperty("state", false);
        return json(o);
    }

    /** Page "page" (1-based) of the list with total_page; without a page argument the whole list. */
    Reply paged(List<JsonObject> items, Map<String, String> params) {
        JsonObject o = ok("ok");
        JsonArray data = new JsonArray();
        int from = 0, to = items.size();
        if (params.containsKey("page")) {
            int page = Math.max(1, toInt(params.get("page")));
            from = Math.min(items.size(), (page - 1) * PAGE_SIZE);
            to = Math.min(items.size(), page * PAGE_SIZE);
            o.addProperty("total_page", (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        } else {
            o.addProperty("total_page", items.isEmpty() ? 0 : 1);
        }
        for (JsonObject e : items.subList(from, to)) data.add(e);
        o.add("data", data);
        return json(o);
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The caller: uid + token form fields, else the session cookie. */
    User caller(Exchange ex) {
        String token = ex.params.get("token");
        if (token == null) {
            Matcher m = Pattern.compile("(?:^|;\\s*)sid=([^;]+)").matcher(ex.headers.getOrDefault("cookie", ""));
            if (m.find()) token = m.group(1);
        }
        for (User u : users.values()) {
            if (u.token.equals(token) && (!ex.params.containsKey("uid") || ex.params.get("uid").equals("" + u.uid)))
                return u;
        }
        return null;
    }

    Reply signedIn(User u, String message) {
        JsonObject o = ok(message);
        o.addProperty("uid", u.uid);
        o.addProperty("token", u.token);
        o.addProperty("username", u.username);
        Reply r = json(o);
        r.headers.add("Set-Cookie: sid=" + u.token + "; Path=/");
        return r;
    }

    Reply api(Exchange ex) {
        Map<String, String> p = ex.params;
        String path = ex.path.replaceFirst("^/+", "");
        User u = caller(ex);
        switch (path) {
            case "register/send_sms.html": {
                String mobile = p.getOrDefault("mobile", "").trim();
                if (!mobile.matches("\\d{11}")) return refuse("请输入正确的手机号码");
                if (users.containsKey(mobile)) return refuse("该手机号码已注册");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("[stub] SMS code for " + mobile + ": " + code);
                return json(ok("动态码已发送"));
            }
            case "register/index.html": {
                String mobile = p.getOrDefault("mobile", "").trim();
                String password = p.getOrDefault("password", "");
                if (!mobile.matches("\\d{11}")) return refuse("请输入正确的手机号码");
                if (users.containsKey(mobile)) return refuse("该手机号码已注册");
                if (password.isEmpty()) return refuse("请输入密码");
                if (!password.equals(p.get("confirm_password"))) return refuse("两次输入的密码不一致");
                String code = smsCodes.get(mobile);
                if (code == null || !code.equals(p.getOrDefault("code", "").trim())) return refuse("短信动态码错误");
                smsCodes.remove(mobile);
                User n = new User();
                n.uid = nextUid++;
                n.username = n.mobile = n.nickname = mobile;
                n.password = password;
                n.token = newToken();
                users.put(mobile, n);
                return signedIn(n, "注册成功");
            }
            case "login/index.html": {
                User l = users.get(p.getOrDefault("username", "").trim());
                if (l == null || !l.password.equals(p.get("password"))) return refuse("用户名或密码错误");
                return signedIn(l, "登录成功");
            }
            case "about/index.html": {
                JsonObject o = ok("ok");
                o.add("data", seed.get("about"));
                return json(o);
            }
            case "business/index.html": {
                JsonObject shop = null;
                if (toInt(p.getOrDefault("shopid", "0")) > 0) {
                    shop = shops.get(toInt(p.get("shopid")));
                } else {
                    for (JsonObject s : shops.values())
                        if (s.get("no").getAsString().equals(p.getOrDefault("no", "").trim())) shop = s;
                }
                if (shop == null) return refuse("店铺不存在");
                JsonObject o = ok("ok");
                o.add("data", shopOut(shop, u));
                return json(o);
            }
            case "business/pro.html": {
                int shopid = toInt(p.getOrDefault("shopid", "0"));
                if (!shops.containsKey(shopid)) return refuse("店铺不存在");
                return paged(productsOf(Collections.singleton(shopid), p.get("kw"), u), p);
            }
            case "product/index.html":
                return product(p, u);
            case "complain/add.html": {
                if (p.getOrDefault("content", "").trim().isEmpty()) return refuse("请输入反馈内容");
                Map<String, String> f = new LinkedHashMap<>(p);
                f.remove("token");
                feedback.add(f);
                System.out.println("[stub] feedback: " + f);
                return json(ok("反馈信息提交成功"));
            }
        }
        // the rest belongs to a signed-in user
        if (u == null && USER_PATHS.contains(path)) return refuse("请先登录");
        switch (path) {
            case "user_member/get_info.html": {
                JsonObject profile = gson.toJsonTree(u).getAsJsonObject();
                for (String k : new String[]{"password", "token", "follows", "favorites"}) profile.remove(k);
                JsonObject o = ok("ok");
                o.add("data", profile);
                return json(o);
            }
            case "shop_favor/lists.html": {
                List<JsonObject> list = new ArrayList<>();
                List<Integer> ids = new ArrayList<>(u.follows);
                Collections.reverse(ids);
                for (int id : ids) {
                    JsonObject s = shops.get(id);
                    if (s != null && matches(s.get("name").getAsString(), p.get("kw"))) list.add(shopOut(s, u));
                }
                return paged(list, p);
            }
            case "shop_favor/add.html": {
                JsonObject s = shops.get(toInt(p.getOrDefault("shopid", "0")));
                if (s == null) return refuse("店铺不存在");
                u.follows.add(s.get("id").getAsInt());
                JsonObject o = ok("关注成功");
                o.add("data", shopOut(s, u));
                return json(o);
            }
            case "shop_favor/del.html": {
                u.follows.remove(toInt(p.getOrDefault("shopid", "0")));
                return json(ok("已取消关注"));
            }
            case "shop_favor/pro_lists.html":
                return paged(productsOf(u.follows, p.get("kw"), u), p);
            case "user_favor/add.html": {
                int id = toInt(p.getOrDefault("productid", "0"));
                if (!products.containsKey(id)) return refuse("商品不存在");
                u.favorites.add(id);
                return json(ok("收藏成功"));
            }
            case "user_favor/lists.html": {
                List<JsonObject> list = new ArrayList<>();
                List<Integer> ids = new ArrayList<>(u.favorites);
                Collections.reverse(ids);
                for (int id : ids)
                    if (products.containsKey(id) && matches(products.get(id).get("title").getAsString(), p.get("kw")))
                        list.add(productOut(products.get(id), u));
                return paged(list, p);
            }
        }
        Reply r = refuse("未知接口: " + path);
        r.code = 404;
        return r;
    }

    /** product/index.html {productid} on the API host and on the product API host. */
    Reply product(Map<String, String> p, User u) {
        JsonObject product = products.get(toInt(p.getOrDefault("productid", "0")));
        if (product == null) return refuse("商品不存在");
        JsonObject o = ok("ok");
        o.add("data", productOut(product, u));
        return json(o);
    }
}
