/*
 * Stand-in for the app's own HTTP API server, for local runs and tests. It is not the real
 * service: it answers the calls the app makes at start and on its main tabs from the JSON files in
 * stubs/server/data and from what clients post while it runs (kept in memory only).
 *
 * Start: java -cp <classes>:gson-2.10.1.jar:protobuf-javalite-3.21.12.jar stubs.server.ApiServer [port]
 * Port: first argument, else system property api.port, else 18080; binds 127.0.0.1 only.
 * Data folder: system property api.data, else stubs/server/data (or data) under the working folder.
 */
package stubs.server;

import com.base.model.proto.ApiResultProto.ApiResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.ByteString;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    interface Route {
        Answer handle(Request request) throws Exception;
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final String baseUrl;
    private final Catalog catalog;
    private final ClientState state;
    private final KeyExchange keys;
    private RoomRoutes rooms;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("api.port", 18080);
        ApiServer server = start(port);
        System.out.println("ApiServer (stand-in) listening on " + server.getBaseUrl()
                + ", OSS document " + server.getBaseUrl() + "/oss/domains.json");
    }

    public static ApiServer start(int port) throws IOException {
        return start(port, dataDir());
    }

    public static ApiServer start(int port, Path dataDir) throws IOException {
        return new ApiServer(port, dataDir);
    }

    static Path dataDir() {
        String dir = System.getProperty("api.data");
        if (dir != null) {
            return Paths.get(dir);
        }
        Path path = Paths.get("stubs", "server", "data");
        return Files.isDirectory(path) ? path : Paths.get("data");
    }

    private ApiServer(int port, Path dataDir) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        catalog = new Catalog(dataDir, baseUrl);
        state = new ClientState(dataDir, catalog);
        keys = new KeyExchange(dataDir);
        addRoutes(dataDir);
        executor = Executors.newFixedThreadPool(8);
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        rooms.stop();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    private void addRoutes(Path dataDir) throws IOException {
        JsonObject plugins = Catalog.read(dataDir, "plugins.json").getAsJsonObject("plugins");
        JsonObject config = Catalog.read(dataDir, "config.json").getAsJsonObject("config");
        JsonObject version = Catalog.read(dataDir, "version.json").getAsJsonObject("version");
        long started = System.currentTimeMillis();
        rooms = RoomRoutes.register(routes, dataDir, catalog, state);

        // start-up: domain discovery, plugins, remote config, version
        routes.put("/oss/domains.json", r -> {
            JsonObject doc = new JsonObject();
            doc.addProperty("enabled", true);
            doc.addProperty("domain", baseUrl);
            doc.addProperty("domain2", baseUrl);
            return Answer.json(doc);
        });
        routes.put("/api/plugin/getPlugin.do", r -> {
            JsonElement plugin = plugins.get(r.param("key", ""));
            if (plugin == null) {
                return Answer.fail(404, "no plugin " + r.param("key", ""));
            }
            String text = rooms.fill(GSON.toJson(plugin).replace("${baseUrl}", baseUrl));
            JsonObject data = new JsonObject();
            data.addProperty("key", r.param("key", ""));
            data.addProperty("kValue", text);
            return Answer.ok(data);
        });
        routes.put("/api/v2/config/getConfigList.do", r -> {
            JsonArray items = new JsonArray();
            for (Map.Entry<String, JsonElement> entry : config.entrySet()) {
                JsonObject item = configItem(entry.getKey(), JsonParser.parseString(rooms.fill(GSON.toJson(entry.getValue()))), String.valueOf(started));
                item.addProperty("keyValue", item.get("keyValue").getAsString().replace("${baseUrl}", baseUrl));
                items.add(item);
            }
            return Answer.ok(items);
        });
        routes.put("/api/config/clearCacheConfig", r -> {
            String key = "config.system.clearCache";
            return config.has(key) ? Answer.ok(configItem(key, config.get(key), String.valueOf(started)))
                    : Answer.fail(404, "no cache config");
        });
        routes.put("/api/v2/version/checkVersion", r -> Answer.ok(version));

        // account
        routes.put("/api/ex/v3/user/login", r -> state.login(r.param("username", ""), r.param("password", "")));
        routes.put("/api/ex/v3/user/register", r -> state.register(r.param("username", ""), r.param("password", "")));
        routes.put("/api/v2/user/sendsms", r -> state.sendSms(r.param("phone", "")));
        routes.put("/api/v2/user/signin", r -> state.signIn(r.param("phone", ""), r.param("code", "")));
        routes.put("/api/v2/user/getUserInfo", r -> state.userInfo(r.token()));
        routes.put("/api/user/editUser.do", r -> state.editUser(r.token(), r.params));
        AccountRoutes.register(routes, state, baseUrl, dataDir);

        // second-level key and encoded proto requests
        routes.put("/api/proto/v5/getSecondLevelPublic", r -> Answer.proto(keys.secondLevelPublic(r.body)));
        routes.put("/api/proto/v5/rank/dramaList", r -> protoList(catalog.rank(r.intParam("id", 1)), r));
        routes.put("/api/proto/v5/drama/recommend", r -> protoList(catalog.recommend(r.intParam("id", 0)), r));
        routes.put("/api/proto/v5/drama/category", r -> protoList(catalog.list(r.params), r));
        routes.put("/api/proto/v5/drama/getDetail", r -> {
            JsonObject drama = state.withFavorite(catalog.detail(r.intParam("id", 0)), r.token());
            return drama == null ? Answer.proto(500, "影片不存在", null) : Answer.proto(200, "success", drama);
        });
        routes.put("/api/proto/v5/videoUsableUrl", r -> {
            JsonObject video = catalog.usableUrl(r.param("playUrl", ""));
            return video == null ? Answer.proto(404, "无法解析该地址", null) : Answer.proto(200, "success", video);
        });

        // plain JSON content
        routes.put("/api/v3/drama/list", r -> Answer.ok(catalog.page(catalog.list(r.params), r)));
        routes.put("/api/ex/v3/security/drama/list", routes.get("/api/v3/drama/list"));
        routes.put("/api/v3/drama/getDetail", r -> {
            JsonObject drama = state.withFavorite(catalog.detail(r.intParam("id", 0)), r.token());
            return drama == null ? Answer.fail(500, "影片不存在") : Answer.ok(drama);
        });
        routes.put("/api/v3/drama/getCategory", r -> Answer.ok(catalog.categories()));
        routes.put("/api/ex/v3/security/tag/list", routes.get("/api/v3/drama/getCategory"));
        routes.put("/api/ex/v3/ranking/rankList", r -> Answer.ok(catalog.rankings()));

        // what clients post, kept in memory
        routes.put("/api/v3/favorites/addFavorite", r -> state.addFavorite(r.token(), r.intParam("vodId", 0)));
        routes.put("/api/v3/favorites/deleteFavorite", r -> state.deleteFavorites(r.token(), r.param("favoriteIds", "")));
        routes.put("/api/v3/favorites/getFavorites", r -> state.favorites(r.token(), r.intParam("page", 1), r.intParam("pagesize", 20)));
        routes.put("/api/comment/addMovieComment.do", r -> state.addComment(r.token(), r.params));
        routes.put("/api/comment/getMovieCommentList.do", r -> state.comments(r.params));
        routes.put("/api/comment/getMovieCommentInfo.do", r -> state.commentCount(r.intParam("movieId", 0), r.param("movieKey", "")));
        routes.put("/api/comment/optMovieComment.do", r -> state.rateComment(r.intParam("commentId", 0), r.intParam("type", 0), "true".equals(r.param("isUp", ""))));
        routes.put("/api/v1/feedback/post", r -> state.addFeedback(r.token(), r.params));
        routes.put("/api/v1/feedback/getList", r -> state.feedbackList(r.token()));
        routes.put("/api/v1/feedback/getAllList", r -> state.feedbackReplies(r.intParam("feedbackId", 0)));

        // watch-together rooms (protobuf bodies)
        routes.put("/api/proto/v5/room/list", r -> Answer.proto(state.roomList(r.body)));
        routes.put("/api/proto/v5/room/get", r -> Answer.proto(state.room(r.body)));
        routes.put("/api/proto/v5/room/create", r -> Answer.proto(state.createRoom(r.token(), r.body)));
        routes.put("/api/proto/v5/room/update", r -> Answer.proto(state.updateRoom(r.token(), r.body)));
        SearchRoutes.register(routes, catalog);
        ShellRoutes.register(routes, dataDir, baseUrl, catalog);
        DownloadRoutes.register(routes, baseUrl);

        // the account area ("我的"): history, points, messages, share links
        MineRoutes.register(routes, state, baseUrl, dataDir);

        // the player: page statistics (watch records are MineRoutes')
        PlayerRoutes.register(routes);

        // the ads: their config entries, and the analytics collector
        AdRoutes.register(routes, config, dataDir);

        // membership, invites, coin account and withdrawals, tasks, the points service, themes; after
        // MineRoutes: its points service answers the user info with the reward tasks
        MemberRoutes.register(routes, dataDir, state, baseUrl);

        // home, categories, short videos
        HomeRoutes.register(routes, catalog);

        // a title's actions on the play page: rating
        TitleRoutes.register(routes, state, catalog, dataDir);
    }

    private static JsonObject configItem(String key, JsonElement value, String ext) {
        JsonObject item = new JsonObject();
        item.addProperty("keyName", key);
        item.addProperty("keyValue", value.isJsonPrimitive() ? value.getAsString() : GSON.toJson(value));
        item.addProperty("ext", ext);
        return item;
    }

    private Answer protoList(List<JsonObject> dramas, Request r) {
        return Answer.proto(200, "success", catalog.page(dramas, r).get("list"));
    }

    private Route route(String path) {
        Route route = routes.get(path);
        if (route != null) {
            return route;
        }
        if (path.startsWith("/media/")) {
            return r -> Media.media(path.substring("/media/".length()), catalog);
        }
        if (path.startsWith("/img/")) {
            return r -> Media.image(path.substring("/img/".length()));
        }
        if (path.startsWith("/files/")) {
            return r -> DownloadRoutes.file(path.substring("/files/".length()), baseUrl);
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        // "//api/..." parses as an authority: keep it as a path
        String raw = uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
        String path = raw.replaceAll("/{2,}", "/");
        Answer answer;
        try {
            Route route = route(path);
            if (route == null) {
                answer = Answer.fail(404, "no such api: " + path).status(404);
            } else {
                answer = route.handle(new Request(exchange, keys));
            }
        } catch (Exception e) {
            answer = Answer.fail(500, "server error: " + e).status(500);
        }
        System.out.println(exchange.getRequestMethod() + " " + path + " -> " + answer.status
                + (answer.code != null ? " (code " + answer.code + ")" : ""));
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.status, answer.bytes.length == 0 ? -1 : answer.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.bytes);
        }
    }

    /** A request: its query, form or JSON body (or the encoded body of proto requests) as params. */
    static class Request {
        final Map<String, String> params = new LinkedHashMap<>();
        final Headers headers;
        final byte[] body;

        Request(HttpExchange exchange, KeyExchange keys) throws IOException {
            headers = exchange.getRequestHeaders();
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            String contentType = String.valueOf(headers.getFirst("Content-Type"));
            putForm(exchange.getRequestURI().getRawQuery());
            if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (putJson(text)) {
                    // JSON params (HttpUtils.mapToJsonBody, plain RequestEncoder bodies)
                } else if (contentType.contains("x-www-form-urlencoded")) {
                    putForm(text);
                } else {
                    // the app's RequestEncoder body: RSA-encoded JSON (protobuf bodies decode to nothing)
                    putJson(keys.decodeBody(text));
                }
            }
            // queries of the app's "security" APIs come joined as query=a=1&b=2 when not encrypted
            String query = params.get("query");
            if (query != null && query.contains("=")) {
                putForm(query);
            }
        }

        private void putForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }

        private boolean putJson(String text) {
            if (text == null || !text.startsWith("{")) {
                return false;
            }
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        String param(String name, String def) {
            String value = params.get(name);
            return value == null ? def : value;
        }

        int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String token() {
            return headers.getFirst("token");
        }
    }

    /** An answer: HTTP status, content type, bytes, and the code inside the body for the log. */
    static class Answer {
        int status;
        String type;
        byte[] bytes;
        Long code;

        Answer(String type, byte[] bytes, Long code) {
            this.type = type;
            this.bytes = bytes;
            this.code = code;
            // a token the server does not know (code 401) is an HTTP 401, which the app's BaseSubscriber reads as expiry
            this.status = code != null && code == 401 ? 401 : 200;
        }

        Answer status(int status) {
            this.status = status;
            return this;
        }

        static Answer json(JsonElement json) {
            JsonElement code = json.isJsonObject() ? json.getAsJsonObject().get("code") : null;
            return new Answer("application/json;charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8),
                    code == null ? null : code.getAsLong());
        }

        /** The app's JSON envelope {code, msg, data}. */
        static Answer result(int code, String msg, JsonElement data) {
            JsonObject json = new JsonObject();
            json.addProperty("code", code);
            json.addProperty("msg", msg);
            json.add("data", data == null ? JsonNull.INSTANCE : data);
            return json(json);
        }

        static Answer ok(JsonElement data) {
            return result(200, "success", data);
        }

        static Answer fail(int code, String msg) {
            return result(code, msg, null);
        }

        static Answer proto(ApiResult result) {
            return new Answer("application/x-protobuf", result.toByteArray(), result.getCode());
        }

        /** An ApiResult whose data is the UTF-8 JSON text of the given element. */
        static Answer proto(int code, String msg, JsonElement data) {
            return proto(protoResult(code, msg, data == null ? ByteString.EMPTY
                    : ByteString.copyFromUtf8(GSON.toJson(data))));
        }

        static ApiResult protoResult(int code, String msg, ByteString data) {
            return ApiResult.newBuilder().setCode(code).setMsg(msg).setData(data).build();
        }

        static Answer bytes(String type, byte[] bytes) {
            return new Answer(type, bytes, null);
        }
    }
}
