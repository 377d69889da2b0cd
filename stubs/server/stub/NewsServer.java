// Stand-in for the app's news server and the RuGao/RuDong county servers, for tests and
// local runs. Every reply is built from stubs/server/data/news.json (plus pictures in
// data/pics/) and the request; likes, collects and comments live in memory only.
package stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class NewsServer {
    private static final String OK = "成功";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public final JsonObject data;
    private final Path pics;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    // likes: article id -> device ids; collects: loginname -> article ids
    private final Map<String, Set<String>> likes = new HashMap<>(), collects = new HashMap<>();
    // comments: article id -> comments; posts: micro-post id -> comments
    private final Map<String, List<JsonObject>> comments = new HashMap<>(), posts = new HashMap<>();
    // each request's path and query, as an access log or a proxy keeps them
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private NewsServer(int port) throws IOException {
        Path file = Path.of(System.getProperty("nantong.data", "stubs/server/data/news.json")).toAbsolutePath();
        data = JsonParser.parseString(Files.readString(file, UTF_8)).getAsJsonObject();
        pics = file.getParent().resolve("pics");
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static NewsServer start(int port) {
        try {
            return new NewsServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("NewsServer listening on http://localhost:" + port);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            requests.add(ex.getRequestURI().toString());
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            Map<String, String> q = new HashMap<>();
            for (String part : (Objects.toString(ex.getRequestURI().getRawQuery(), "") + "&" + body).split("&")) {
                String[] kv = part.split("=", 2);
                if (kv.length == 2) q.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
            }
            JsonElement reply = answer(path.replaceAll("^(/\\w+/\\w+).*", "$1"), q); // route: first two segments
            String name = path.substring(path.lastIndexOf('/') + 1); // pictures: last segment, from pics/
            Path f = pics.resolve(name);
            if (path.startsWith("/upload/") && !name.contains("..") && Files.isRegularFile(f)) {
                send(ex, 200, name.endsWith(".mp4") ? "video/mp4" : "image/png", Files.readAllBytes(f));
            } else if (reply != null) {
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private JsonElement county(boolean rugao, Map<String, String> q) { // plain query params, own reply shapes
        JsonObject it = find(rugao ? "rugao" : "rudong", q.get("id"));
        if (rugao) {
            JsonObject r = new JsonObject();
            boolean ok = it != null && "news_detail".equals(q.get("op")) && str(it, "sn").equals(q.get("sn"));
            r.add("info", ok ? pick(it, "subject", "content", "releasetime") : JsonNull.INSTANCE);
            return r;
        }
        JsonArray r = new JsonArray();
        if (it != null && "get_content_by_rid".equals(q.get("a"))) {
            r.add(pick(it, "title", "content", "publish_time_format"));
        }
        return r;
    }

    private synchronized JsonElement answer(String route, Map<String, String> q) { // null: no such route
        if (route.equals("/rugao/api") || route.equals("/rudong/api")) return county(route.equals("/rugao/api"), q);
        JsonObject p = new JsonObject(), obj = new JsonObject();
        q.forEach(p::addProperty);
        try {
            JsonParser.parseString(q.getOrDefault("param", "{}")).getAsJsonObject().entrySet()
                .forEach(e -> p.add(e.getKey(), e.getValue()));
        } catch (RuntimeException e) { // unreadable param: use the plain query parameters only
        }
        String user = user(p);
        switch (route) {
            case "/app/openImage":
                obj.addProperty("image", str(data, "openImage"));
                return reply(2000, OK, obj);
            case "/app/adv":
                obj.add("list", arr(data, "adv"));
                return reply(2000, OK, obj);
            case "/app/table": return reply(2000, OK, arr(data, "columns"));
            case "/news/list": {
                int page = Math.max(1, num(p, "curpage", 1)), size = Math.max(1, num(p, "psize", 10)), i = 0;
                JsonArray list = new JsonArray(), top = new JsonArray();
                for (JsonElement e : arr(data, "articles")) {
                    JsonObject a = e.getAsJsonObject();
                    if (!str(a, "columnid").equals(str(p, "columnId"))) continue;
                    if (i >= (page - 1) * size && i < page * size) list.add(item(a));
                    if (str(a, "top").equals("true")) {
                        top.add(pick(a, "id", "title", "originalpic", "columnid", "summary"));
                    }
                    i++;
                }
                obj.add("list", list);
                if (page == 1) obj.add("top", top);
                return reply(2000, OK, obj);
            }
            case "/news/detail": {
                JsonObject a = find("articles", str(p, "articleId"));
                if (a == null) return reply(1002, "文章不存在", obj);
                String id = str(a, "id");
                Set<String> zan = likes.computeIfAbsent(id, k -> new HashSet<>());
                obj = pick(a, "title", "ctime", "source", "content", "shareUrl");
                obj.addProperty("isZan", zan.contains(str(p, "deviceId")) ? "1" : "0");
                obj.addProperty("zanCount", String.valueOf(num(a, "zanCount", 0) + zan.size()));
                obj.addProperty("cmtCount", String.valueOf(comments.getOrDefault(id, List.of()).size()));
                obj.addProperty("iscollect", collects.getOrDefault(user, Set.of()).contains(id) ? "1" : "0");
                JsonArray related = new JsonArray(), more = new JsonArray();
                refs(a, "related").forEach(r -> related.add(item(r, "video")));
                refs(a, "more").forEach(r -> more.add(pick(r, "id", "title", "columnid")));
                if (a.has("related")) obj.add("list", related); // no related news: no list
                obj.add("pcollectList", more);
                return reply(2000, OK, obj);
            }
            case "/news/zan": {
                JsonObject a = find("articles", str(p, "contentId"));
                if (a == null) return reply(1002, "文章不存在", obj);
                Set<String> zan = likes.computeIfAbsent(str(a, "id"), k -> new HashSet<>());
                if (str(p, "isClick").equals("1")) zan.add(str(p, "deviceId"));
                if (str(p, "isClick").equals("0")) zan.remove(str(p, "deviceId"));
                obj.addProperty("isZan", zan.contains(str(p, "deviceId")) ? 1 : 0);
                obj.addProperty("zanCount", String.valueOf(num(a, "zanCount", 0) + zan.size()));
                return reply(2000, OK, obj);
            }
            case "/news/collect": {
                if (user == null) return reply(1004, "用户名或密码错误", obj);
                Set<String> set = collects.computeIfAbsent(user, k -> new HashSet<>());
                if (set.remove(str(p, "conId"))) return reply(1003, "取消收藏", obj);
                set.add(str(p, "conId"));
                return reply(2000, "收藏成功", obj);
            }
            case "/news/comment":
            case "/weibo/comment": {
                if (user == null) return reply(1004, "请先登录", obj);
                boolean news = route.equals("/news/comment");
                JsonObject c = new JsonObject();
                c.addProperty("loginname", user);
                c.addProperty("summary", str(p, "summary"));
                c.addProperty("ctime", LocalDateTime.now().format(TIME));
                Map<String, List<JsonObject>> store = news ? comments : posts;
                store.computeIfAbsent(str(p, news ? "conId" : "webId"), k -> new ArrayList<>()).add(c);
                return news ? reply(1003, "评论成功，请等待审核", obj) : reply(2000, "评论成功", obj);
            }
            case "/news/review": {
                JsonArray list = new JsonArray();
                comments.getOrDefault(str(p, "conId"), List.of()).forEach(c -> list.add(c.deepCopy()));
                obj.add("list", list);
                return reply(2000, OK, obj);
            }
            case "/news/seminar": {
                JsonArray list = new JsonArray();
                refs(find("articles", str(p, "id")), "topicList").forEach(a -> list.add(item(a)));
                obj.add("list", list);
                return reply(2000, OK, obj);
            }
            case "/user/login":
                if (user == null) return reply(1001, "用户名或密码错误", obj);
                obj.addProperty("loginname", user);
                return reply(2000, "登录成功", obj);
            default:
                return null;
        }
    }

    private String user(JsonObject p) { // the login name when loginname/pwd match data.users, else null
        JsonObject given = pick(p, "loginname", "pwd");
        for (JsonElement u : arr(data, "users")) {
            if (pick(u.getAsJsonObject(), "loginname", "pwd").equals(given)) return str(p, "loginname");
        }
        return null;
    }

    private JsonObject find(String list, String id) {
        for (JsonElement e : arr(data, list)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> refs(JsonObject a, String key) { // the articles whose ids a lists under key
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : arr(a, key)) {
            JsonObject r = find("articles", e.getAsString());
            if (r != null) found.add(r);
        }
        return found;
    }

    private static JsonObject item(JsonObject a, String... extra) { // an article as a list entry
        JsonObject it = pick(a, "id", "title", "summary", "smallpic", "originalpic", "fileContent", "edition");
        for (String k : extra) it.addProperty(k, str(a, k));
        it.addProperty("isTopic", num(a, "isTopic", 0));
        it.addProperty("columnid", str(a, "columnid"));
        return it;
    }

    private static JsonObject pick(JsonObject src, String... keys) { // chosen fields as strings, "" when absent
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(src, k));
        return o;
    }

    private static JsonObject reply(int code, String msg, JsonElement obj) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("obj", obj);
        return r;
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key, int def) {
        String s = str(o, key).trim();
        return s.matches("-?\\d{1,9}") ? Integer.parseInt(s) : def;
    }
}
