/*
 * Backend stand-in: a small working replacement of the app's own server (the `.../marketingapi/...` paths the
 * app calls), for tests and local runs. A plain JDK HTTP server on 127.0.0.1 that answers on any host name;
 * its store is seeded from the class-path resource /backend/seed.json and kept in memory. Payment paths answer
 * unpaid ("error"); nothing here grants VIP, agent status or a longer trial.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class BackendServer {
    static final String ERROR = "\"error\"";
    static final int PAGE = 10;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create(); // zmturl is read raw: keep "="
    static HttpServer server;
    static Map<String, List<JsonObject>> db;
    static JsonObject settings;
    static int seq;

    public static void main(String[] args) {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/marketingapi/");
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) with a fresh store from the seed; returns the bound port. */
    public static synchronized int start(int port) {
        stop();
        load();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", BackendServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The rows of one stored table (e.g. "news"), for a test to see what the app posted. */
    public static synchronized List<JsonObject> rows(String table) {
        return db.get(table);
    }

    static void load() {
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                BackendServer.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        db = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject());
            db.put(e.getKey(), rows);
        }
        settings = seed.getAsJsonObject("settings");
        seq = 1000;
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String path = ex.getRequestURI().getPath();
        int i = path.indexOf("/marketingapi/");
        String rest = i < 0 ? null : path.substring(i + "/marketingapi/".length()).replaceAll("/+$", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        String type = "text/plain; charset=utf-8";
        byte[] body;
        synchronized (BackendServer.class) {
            String s = rest == null ? null : api(rest, p, host);
            boolean get = "GET".equals(ex.getRequestMethod());
            String html = s == null && get && rest != null ? html(rest, p) : null;
            if (s != null) {
                body = s.getBytes(StandardCharsets.UTF_8);
            } else if (!get) {
                body = ERROR.getBytes(StandardCharsets.UTF_8);
            } else if (html != null) {
                type = "text/html; charset=utf-8";
                body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>")
                        .getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith(".apk")) {
                // the stand-in holds no build of the app: the download is an empty archive, which the app refuses
                type = "application/vnd.android.package-archive";
                body = new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            } else {
                type = "image/png"; // any other GET stands in for an image host: a small one-colour picture
                body = png(path.hashCode());
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer of one API path, or null when the path is not one. */
    static String api(String path, Map<String, String> p, String host) {
        switch (path) {
            case "loginnew": {
                JsonObject u = find("users", "tel", p.get("tel"));
                if (u == null) return q("unregistered");
                if (!s(u, "pwd").equals(p.get("pwd"))) return q("pwderror");
                // another device (its astrict is not the account's) must verify by SMS code first
                return s(u, "astrict").equals(p.getOrDefault("astrict", "0")) ? GSON.toJson(pub(u)) : q("astricterror");
            }
            case "thirdid": {
                JsonObject u = find("users", "thirdid", p.get("thirdid"));
                return u == null ? q("dinbing") : GSON.toJson(pub(u));
            }
            case "findusersbyid": {
                JsonObject u = find("users", "id", p.get("uid"));
                return u == null ? ERROR : GSON.toJson(pub(u));
            }
            case "find_combo": {
                List<JsonObject> r = new ArrayList<>();
                for (JsonObject c : db.get("combos")) {
                    if (!s(c, "c_type").equals(p.get("ctype"))) continue;
                    JsonObject o = c.deepCopy();
                    o.addProperty("type", r.isEmpty() ? 1 : 0);
                    if (r.isEmpty()) o.add("zfmr", settings.get("zfmr"));
                    r.add(o);
                }
                return GSON.toJson(r);
            }
            case "ALiPay/getaliorder":
            case "WXPay/pay_before":
                return ERROR;
            case "findqun": {
                JsonObject o = new JsonObject();
                o.add("qQqun", settings.get("qQqun"));
                o.add("keyAndroid", settings.get("keyAndroid"));
                return GSON.toJson(o);
            }
            case "findadtemplate": {
                List<JsonObject> r = new ArrayList<>();
                for (JsonObject t : db.get("templates"))
                    if (n(t, "state") == 1 || s(t, "u_id").equals(p.get("uid"))) r.add(t);
                r.sort(byStr("establish_date"));
                return GSON.toJson(r);
            }
            case "findadclass":
                return GSON.toJson(db.get("adclass"));
            case "findadtemplateinfo": {
                String c = p.getOrDefault("c_id", "");
                return page(filter("adtemplateinfo", c.isEmpty() ? null : "c_id", c), p.get("index"), PAGE);
            }
            case "findadtemplateinfotype":
                return page(filter("adtemplateinfo", "ad_type", p.get("type")), p.get("index"), PAGE);
            case "findnewshost": {
                List<JsonObject> r = filter("news", "u_id", p.get("u_id"));
                String h = p.getOrDefault("host", "0");
                r.sort(h.equals("1") ? byNum("exposure") : h.equals("2") ? byNum("click") : byStr("fund_date"));
                return page(r, p.get("index"), PAGE);
            }
            case "findnewssum":
                return GSON.toJson(sums(filter("news", "u_id", p.get("u_id"))));
            case "findnewssums":
                return GSON.toJson(sums(db.get("news")));
            case "sumexposure":
                return String.valueOf(n(sums(db.get("news")), "click"));
            case "deletenews": {
                JsonObject o = find("news", "news_id", p.get("aid"));
                if (o == null) return ERROR;
                db.get("news").removeIf(x -> x == o);
                return q("succeed");
            }
            case "sharenewsn":
            case "employrankingn":
                return share(path.equals("employrankingn"), p, host);
            case "findmond":
                return s(settings, "findmond");
            case "mains":
                return GSON.toJson(settings.get("mains"));
            case "show": {
                JsonObject u = find("users", "id", p.get("uid"));
                return q(u != null && u.has("show") ? s(u, "show") : s(settings, "show"));
            }
            case "fundranking": {
                List<JsonObject> r = filter("news", null, null);
                r.sort(byNum("exposure"));
                return page(r, p.get("index"), PAGE);
            }
            case "fundhyyonghu": {
                List<JsonObject> r = filter("news", null, null);
                r.sort(byStr("fund_date"));
                return page(r, p.get("index"), 30);
            }
            case "findusersnewssum": {
                List<JsonObject> r = new ArrayList<>();
                for (JsonObject u : db.get("users")) {
                    JsonObject o = pub(u);
                    o.addProperty("s", String.valueOf(n(sums(filter("news", "u_id", s(u, "id"))), "exposure")));
                    r.add(o);
                }
                r.sort(byNum("s"));
                return page(r, p.get("index"), 30);
            }
            case "zmturl":
                return GSON.toJson(settings.get("zmturl"));
            case "usersinvite": {
                Map<String, JsonObject> by = new LinkedHashMap<>();
                for (JsonObject inv : db.get("invites")) {
                    JsonObject u = find("users", "id", s(inv, "inviter"));
                    if (u == null) continue;
                    JsonObject o = by.get(s(u, "id"));
                    if (o == null) {
                        o = new JsonObject();
                        o.addProperty("name", s(u, "u_name").isEmpty() ? mask(s(u, "tel")) : s(u, "u_name"));
                        o.addProperty("u_ico", s(u, "u_ico"));
                        o.addProperty("type", n(u, "type"));
                        o.addProperty("money", 0.0);
                        by.put(s(u, "id"), o);
                    }
                    o.addProperty("sum", n(o, "sum") + 1);
                    o.addProperty("money", o.get("money").getAsDouble() + inv.get("money").getAsDouble());
                }
                List<JsonObject> r = new ArrayList<>(by.values());
                r.sort(byNum("sum"));
                return page(r, p.get("pagenum"), PAGE);
            }
            case "get_pic_type":
                return GSON.toJson(db.get("pic_types"));
            case "get_video_type":
                return GSON.toJson(db.get("video_types"));
            case "get_pic_by_type":
            case "find_video_by_type": {
                String res = p.getOrDefault("resid", "");
                boolean all = "0".equals(p.get("type")) || res.isEmpty();
                return page(filter(path.equals("get_pic_by_type") ? "posters" : "videos", all ? null : "typeid", res),
                        p.get("currPage"), PAGE);
            }
            case "findwithdraw": {
                List<JsonObject> r = filter("withdraws", "u_id", p.get("uid"));
                r.sort(byStr("createdate"));
                return page(r, p.get("index"), PAGE);
            }
            case "findsellersetin": {
                // the global contacts, then those of the user's agent (the inviter who is an agent): the last one shows
                JsonObject inv = find("invites", "invitee", p.get("uid"));
                JsonObject agent = inv == null ? null : find("users", "id", s(inv, "inviter"));
                String a = agent != null && n(agent, "dl") == 1 ? s(agent, "id") : "";
                List<JsonObject> r = new ArrayList<>();
                for (JsonObject o : db.get("sellersets"))
                    if (s(o, "agent").isEmpty() || s(o, "agent").equals(a)) r.add(o);
                return GSON.toJson(r);
            }
            case "sendcode": { // no SMS here: the code is kept in the store and printed for the person at the console
                String code = String.valueOf(1000 + (int) (Math.random() * 9000));
                db.get("codes").removeIf(c -> s(c, "tel").equals(p.get("tel")));
                JsonObject c = new JsonObject();
                c.addProperty("tel", p.get("tel"));
                c.addProperty("code", code);
                db.get("codes").add(c);
                System.out.println("backend stand-in: code " + code + " for " + p.get("tel"));
                return q("succeed");
            }
            case "register": {
                if (find("users", "tel", p.get("tel")) != null) return q("registered");
                if (!code(p)) return q("codeerror");
                newUser(p.get("tel"), p.get("pwd"));
                return q("succeed");
            }
            case "findpwd": {
                JsonObject u = find("users", "tel", p.get("tel"));
                if (u == null) return q("unregistered");
                if (!code(p)) return q("codeerror");
                u.addProperty("pwd", p.get("pwd"));
                return q("succeed");
            }
            case "verification": {
                JsonObject u = find("users", "tel", p.get("tel"));
                if (!code(p)) return q("codeerror");
                if (u == null) return ERROR;
                u.addProperty("astrict", String.valueOf(Integer.parseInt(s(u, "astrict").isEmpty() ? "0" : s(u, "astrict")) + 1));
                return GSON.toJson(pub(u));
            }
            case "bindingtel": {
                JsonObject u = find("users", "tel", p.get("tel"));
                if (!code(p)) return q("codeerror");
                if (u == null) { // a phone with no account gets a new one, with the third-party name and icon
                    u = newUser(p.get("tel"), null);
                    u.addProperty("u_name", p.get("name"));
                    u.addProperty("u_ico", p.get("iconurl"));
                }
                u.addProperty("thirdid", p.get("thirdid"));
                return GSON.toJson(pub(u));
            }
            case "updateusers": {
                JsonObject u = find("users", "id", p.get("uid"));
                if (u == null) return ERROR;
                for (String k : new String[]{"u_name", "principal_tel", "wx", "qq", "intro"})
                    if (p.containsKey(k)) u.addProperty(k, p.get(k));
                return GSON.toJson(pub(u));
            }
            case "saveadtemplate": { // the user's template, replaced by id
                if (find("users", "id", p.get("uid")) == null) return ERROR;
                JsonObject t;
                try {
                    t = new JsonParser().parse(p.getOrDefault("json", "")).getAsJsonObject();
                } catch (RuntimeException e) {
                    return ERROR;
                }
                t.addProperty("u_id", p.get("uid"));
                t.addProperty("state", 0);
                db.get("templates").removeIf(x -> s(x, "id").equals(s(t, "id")));
                db.get("templates").add(t);
                return q("succeed");
            }
            case "activate": // activation codes are never accepted here
                return q("codeerror");
            case "findversion": {
                JsonObject v = find("versions", "type", p.getOrDefault("type", "0"));
                return v == null ? "null" : GSON.toJson(v);
            }
            default:
                return null;
        }
    }

    /** sharenewsn / employrankingn: the account gate, then the News is stored and handed back with its share_link. */
    static String share(boolean reshare, Map<String, String> p, String host) {
        JsonObject n;
        try {
            n = new JsonParser().parse(p.getOrDefault("json", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return ERROR;
        }
        JsonObject u = find("users", "id", s(n, "u_id"));
        if (u == null) return q("nologin");
        if (u.has("disabled") && u.get("disabled").getAsBoolean()) return q("noshare");
        if (!s(u, "astrict").equals(p.getOrDefault("astrict", "0"))) return q("nologin");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (n(u, "free") != 1 && s(u, "end_date").compareTo(now) <= 0) return q("unregistered");
        JsonObject from = reshare ? find("news", "news_id", s(n, "news_id")) : null;
        if (from != null) from.addProperty("transmit", n(from, "transmit") + 1);
        String id = "n" + (++seq);
        n.addProperty("news_id", id);
        n.addProperty("fund_date", now);
        n.addProperty("used", 0);
        n.addProperty("exposure", 0);
        n.addProperty("click", 0);
        n.addProperty("transmit", 0);
        n.addProperty("tel", mask(s(u, "tel")));
        n.addProperty("u_name", s(u, "u_name"));
        n.addProperty("userstype", n(u, "type"));
        n.addProperty("share_link", "http://" + host + "/marketingapi/share?id=" + id);
        db.get("news").add(n);
        return GSON.toJson(n);
    }

    /** The pages a WebView opens, or null when the path is not one. */
    static String html(String path, Map<String, String> p) {
        switch (path) {
            case "share": {
                JsonObject n = find("news", "news_id", p.get("id"));
                if (n == null) return "<p>文章不存在</p>";
                n.addProperty("exposure", n(n, "exposure") + 1);
                String link = s(n, "url").isEmpty() ? s(n, "link") : s(n, "url");
                return ads(n, "top_ad") + "<h1>" + esc(s(n, "title")) + "</h1><p>" + esc(s(n, "desc"))
                        + "</p><p><a href=\"" + esc(link) + "\">阅读原文</a></p>" + ads(n, "down_ad");
            }
            case "upload/zmt/index.html": {
                JsonObject u = find("users", "id", p.get("uid"));
                if (u == null) return "<p>用户不存在</p>";
                StringBuilder b = new StringBuilder("<h1>" + esc(s(u, "u_name").isEmpty() ? mask(s(u, "tel")) : s(u, "u_name")) + "</h1>");
                for (JsonObject n : filter("news", "u_id", s(u, "id")))
                    b.append("<p><a href=\"").append(esc(s(n, "share_link"))).append("\">").append(esc(s(n, "title"))).append("</a></p>");
                return b.toString();
            }
            case "upload/zf/zs.html":
                return "<h1>帮助说明</h1><p>选择文章，插入您的广告，分享到微信、QQ、微博，即可在效果页查看曝光和点击。</p>";
            case "hzs/hzs.html":
                return "<h1>寻找城市合作</h1><p>客服电话：" + esc(s(db.get("sellersets").get(0), "sellerTel")) + "</p>";
            default:
                return null;
        }
    }

    /** A new account, stored as register makes it; pwd is null for one made by a third-party sign-in. */
    static JsonObject newUser(String tel, String pwd) {
        JsonObject u = new JsonObject();
        u.addProperty("id", "u" + (++seq));
        u.addProperty("tel", tel);
        u.addProperty("pwd", pwd);
        u.addProperty("type", 0);
        u.addProperty("free", 0);
        u.addProperty("astrict", "0");
        u.addProperty("regdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        db.get("users").add(u);
        return u;
    }

    /** The ads published with a News (its top_ad or down_ad): each its picture and text; a banner links, a phone ad calls. */
    static String ads(JsonObject n, String key) {
        StringBuilder b = new StringBuilder();
        if (!n.has(key) || !n.get(key).isJsonArray()) return "";
        for (JsonElement e : n.getAsJsonArray(key)) {
            JsonObject a = e.getAsJsonObject();
            String info = esc(s(a, "ad_info"));
            int t = n(a, "ad_type");
            b.append("<div class=\"ad\">");
            if (!s(a, "img_info").isEmpty()) b.append("<img src=\"").append(esc(s(a, "img_info"))).append("\">");
            b.append(t == 0 || t == 2 ? "<a href=\"" + (t == 2 ? "tel:" : "") + info + "\">" + info + "</a>" : "<p>" + info + "</p>");
            b.append("</div>");
        }
        return b.toString();
    }

    /** The code sent to p's tel matches p's code; a matched code is used up. */
    static boolean code(Map<String, String> p) {
        JsonObject c = find("codes", "tel", p.get("tel"));
        if (c == null || !s(c, "code").equals(p.get("code"))) return false;
        db.get("codes").remove(c);
        return true;
    }

    static JsonObject find(String table, String key, String value) {
        for (JsonObject o : db.get(table)) if (value != null && o.has(key) && s(o, key).equals(value)) return o;
        return null;
    }

    /** Rows whose key equals value (all rows when key is null), newest stored first. */
    static List<JsonObject> filter(String table, String key, String value) {
        List<JsonObject> all = db.get(table), r = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--)
            if (key == null || (value != null && s(all.get(i), key).equals(value))) r.add(all.get(i));
        return r;
    }

    /** One 1-based page of rows; [] past the end. */
    static String page(List<JsonObject> rows, String index, int size) {
        int from;
        try {
            from = (Integer.parseInt(index) - 1) * size;
        } catch (NumberFormatException e) {
            from = 0;
        }
        from = Math.max(from, 0);
        return GSON.toJson(from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(from + size, rows.size())));
    }

    static JsonObject sums(List<JsonObject> news) {
        JsonObject o = new JsonObject();
        o.addProperty("used", news.size());
        for (String k : new String[]{"exposure", "click", "transmit"}) {
            int t = 0;
            for (JsonObject n : news) t += n(n, k);
            o.addProperty(k, t);
        }
        return o;
    }

    /** A Users row as sent to the app: without password, bindings or flags. */
    static JsonObject pub(JsonObject u) {
        JsonObject o = u.deepCopy();
        for (String k : new String[]{"pwd", "thirdid", "disabled", "show"}) o.remove(k);
        return o;
    }

    static Comparator<JsonObject> byStr(String k) {
        return Comparator.comparing((JsonObject o) -> s(o, k)).reversed();
    }

    static Comparator<JsonObject> byNum(String k) {
        return Comparator.comparingInt((JsonObject o) -> n(o, k)).reversed();
    }

    static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static int n(JsonObject o, String k) {
        try {
            return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A JSON string literal, as the app's JsonUtil.ObjToJson("x") writes it. */
    static String q(String s) {
        return GSON.toJson(s);
    }

    static String mask(String tel) {
        return tel.length() == 11 ? tel.substring(0, 3) + "****" + tel.substring(7) : tel;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) continue;
            p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static byte[] png(int seed) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(seed & 0xffffff);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
