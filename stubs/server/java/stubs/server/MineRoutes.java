/*
 * Stand-in for the app's API server (local runs and tests): the routes of the account area ("我的"):
 * watch history kept per account, points and powers of the user, the message centre (replies to the
 * user's comments and to the user's feedback, their unread counts and read marks) and short share
 * links. Kept in memory while the server runs; the messages present at start come from
 * stubs/server/data/messages.json. A request is logged in by its "token" header.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MineRoutes {

    private final ClientState state;
    private final String baseUrl;
    /** Watch history per username, by title id, in the order of their last update. */
    private final Map<String, LinkedHashMap<Integer, JsonObject>> records = new HashMap<>();
    private final Map<String, String> shortLinks = new HashMap<>();

    private MineRoutes(ClientState state, String baseUrl) {
        this.state = state;
        this.baseUrl = baseUrl;
    }

    static void register(Map<String, ApiServer.Route> all, ClientState state, String baseUrl, Path dataDir) throws IOException {
        MineRoutes mine = new MineRoutes(state, baseUrl);
        mine.seed(Catalog.read(dataDir, "messages.json"));
        // the lists of ClientState are shared with its own routes: one lock, the state's
        Map<String, ApiServer.Route> routes = new LinkedHashMap<>();

        routes.put("/api/v3/record/getList", r -> mine.records(r.param("username", "")));
        routes.put("/api/v3/record/save", r -> mine.saveRecord(r.params));
        routes.put("/api/v3/record/delete", r -> mine.deleteRecords(r.param("username", ""), r.param("videoDramaIds", "")));

        routes.put("/api/user/uinfo", r -> mine.points(r.token()));
        routes.put("/api/power/userpowerlist", r -> mine.powers(r.token()));

        routes.put("/api/ex/v3/message/unRead", r -> mine.unread(r.token()));
        routes.put("/api/ex/v3/message/comment/replyList", r -> mine.commentReplies(r.token(), r.intParam("page", 1), r.intParam("pagesize", 20)));
        routes.put("/api/ex/v3/message/getReplyList", r -> mine.feedbackReplies(r.token(), r.intParam("page", 1), r.intParam("pagesize", 20)));
        routes.put("/api/ex/v3/message/comment/read", r -> mine.markCommentRead(r.token(), r.param("id", "")));
        routes.put("/api/ex/v3/message/read", r -> mine.markFeedbackRead(r.token(), r.param("id", "")));
        routes.put("/api/ex/v3/message/allRead", r -> mine.markAllRead(r.token()));

        routes.put("/api/v1/getShareUrl.do", r -> mine.shortLink(r.param("url", "")));
        routes.put("/s", r -> mine.openShortLink(r.param("c", "")));
        routes.forEach((path, route) -> all.put(path, r -> {
            synchronized (state) {
                return route.handle(r);
            }
        }));
    }

    private static ApiServer.Answer loginFirst() {
        return ApiServer.Answer.fail(401, "请先登录");
    }

    private static List<String> ids(String joined) {
        List<String> list = new ArrayList<>();
        for (String id : joined.split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        return list;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        return all.subList(from, Math.min(all.size(), from + Math.max(1, size)));
    }

    // ---- messages present at start ----

    private void seed(JsonObject doc) {
        for (JsonElement e : doc.getAsJsonArray("feedback")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("id", state.newId());
            f.addProperty("isRead", true);
            for (JsonElement reply : f.getAsJsonArray("reply")) {
                reply.getAsJsonObject().addProperty("id", state.newId());
                reply.getAsJsonObject().addProperty("isRead", false);
            }
            state.feedback.add(f);
        }
        for (JsonElement e : doc.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject parent = comment(c, 0);
            state.comments.add(parent);
            for (JsonElement reply : c.getAsJsonArray("replies")) {
                state.comments.add(comment(reply.getAsJsonObject(), parent.get("id").getAsInt()));
                parent.addProperty("commentReply", parent.get("commentReply").getAsInt() + 1);
            }
        }
    }

    /** A comment as the comment routes of ClientState keep it. */
    private JsonObject comment(JsonObject seed, int parentId) {
        JsonObject user = state.findUser("id", seed.get("userId").getAsString());
        JsonObject c = new JsonObject();
        c.addProperty("id", state.newId());
        c.addProperty("commentId", parentId);
        c.addProperty("movieId", seed.has("movieId") ? seed.get("movieId").getAsInt() : 0);
        c.addProperty("movieKey", "");
        c.add("commentContent", seed.get("commentContent"));
        c.add("userId", user.get("id"));
        c.add("user", state.commentUser(user));
        c.addProperty("commentUp", 0);
        c.addProperty("commentDown", 0);
        c.addProperty("commentReply", 0);
        c.addProperty("isTop", 0);
        c.addProperty("commentStatus", 0);
        c.addProperty("isRead", 0);
        c.addProperty("updateTime", System.currentTimeMillis());
        return c;
    }

    // ---- watch history ----

    private LinkedHashMap<Integer, JsonObject> recordsOf(String username) {
        return records.computeIfAbsent(username, k -> new LinkedHashMap<>());
    }

    /** The records of a user, newest first, in the shape RemoteRecordCallback reads. */
    ApiServer.Answer records(String username) {
        if (state.findUser("username", username) == null) {
            return ApiServer.Answer.fail(404, "用户不存在");
        }
        List<JsonObject> list = new ArrayList<>(recordsOf(username).values());
        JsonArray array = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            array.add(list.get(i));
        }
        return ApiServer.Answer.ok(array);
    }

    ApiServer.Answer saveRecord(Map<String, String> params) {
        String username = params.getOrDefault("username", "");
        int dramaId = parseInt(params.get("videoDramaId"));
        if (state.findUser("username", username) == null) {
            return ApiServer.Answer.fail(404, "用户不存在");
        }
        if (dramaId <= 0) {
            return ApiServer.Answer.fail(500, "影片不存在");
        }
        JsonObject record = new JsonObject();
        for (String key : Arrays.asList("videoId", "videoUrl", "videoName", "videoCover")) {
            record.addProperty(key, params.getOrDefault(key, ""));
        }
        for (String key : Arrays.asList("currTime", "videoDramaId", "videoType", "videoSession", "videoPart")) {
            record.addProperty(key, parseInt(params.get(key)));
        }
        String updateTime = params.get("updateTime");
        record.addProperty("updateTime", updateTime == null || updateTime.isEmpty()
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : updateTime);
        LinkedHashMap<Integer, JsonObject> mine = recordsOf(username);
        mine.remove(dramaId);
        mine.put(dramaId, record);
        return ApiServer.Answer.ok(new JsonPrimitive("success"));
    }

    ApiServer.Answer deleteRecords(String username, String dramaIds) {
        if (state.findUser("username", username) == null) {
            return ApiServer.Answer.fail(404, "用户不存在");
        }
        List<String> idList = ids(dramaIds);
        if (idList.isEmpty()) {
            return ApiServer.Answer.fail(500, "请选择要删除的记录");
        }
        recordsOf(username).keySet().removeIf(id -> idList.contains(String.valueOf(id)));
        return ApiServer.Answer.ok(new JsonPrimitive(true));
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- points and powers ----

    /** IntegralUserInfoBean: nickname, avatar, point. */
    ApiServer.Answer points(String token) {
        JsonObject user = state.userOf(token);
        if (user == null) {
            return loginFirst();
        }
        JsonObject info = new JsonObject();
        info.add("nickname", user.get("nickname"));
        info.addProperty("avatar", user.has("avatar") ? user.get("avatar").getAsString() : "");
        info.add("point", user.get("point"));
        info.add("task_list", new JsonArray());
        return ApiServer.Answer.ok(info);
    }

    /** IntegralUserPowerBean: the power types the user holds and each one's expiry (seconds); a visitor holds none. */
    ApiServer.Answer powers(String token) {
        JsonObject user = state.userOf(token);
        JsonArray types = new JsonArray();
        JsonArray details = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        if (user != null && user.has("powers")) {
            for (JsonElement e : user.getAsJsonArray("powers")) {
                JsonObject power = e.getAsJsonObject();
                if (power.get("expire_time").getAsLong() > now) {
                    types.add(power.get("permission_type"));
                    details.add(power);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", types);
        data.add("listDetail", details);
        return ApiServer.Answer.ok(data);
    }

    // ---- message centre ----

    private List<JsonObject[]> commentReplyPairs(int userId) {
        List<JsonObject[]> pairs = new ArrayList<>();
        for (JsonObject reply : state.comments) {
            int parentId = reply.get("commentId").getAsInt();
            if (parentId == 0 || reply.get("userId").getAsInt() == userId) {
                continue;
            }
            for (JsonObject origin : state.comments) {
                if (origin.get("id").getAsInt() == parentId && origin.get("userId").getAsInt() == userId) {
                    pairs.add(new JsonObject[]{origin, reply});
                }
            }
        }
        return pairs;
    }

    private List<JsonObject[]> feedbackReplyPairs(int userId) {
        List<JsonObject[]> pairs = new ArrayList<>();
        for (JsonObject f : state.feedback) {
            if (f.get("userId").getAsInt() != userId) {
                continue;
            }
            for (JsonElement reply : f.getAsJsonArray("reply")) {
                pairs.add(new JsonObject[]{f, reply.getAsJsonObject()});
            }
        }
        return pairs;
    }

    private static boolean isRead(JsonObject item) {
        JsonElement read = item.get("isRead");
        return read != null && (read.getAsJsonPrimitive().isBoolean() ? read.getAsBoolean() : read.getAsInt() != 0);
    }

    ApiServer.Answer unread(String token) {
        JsonObject user = state.userOf(token);
        if (user == null) {
            return loginFirst();
        }
        int userId = user.get("id").getAsInt();
        int comments = 0;
        for (JsonObject[] pair : commentReplyPairs(userId)) {
            comments += isRead(pair[1]) ? 0 : 1;
        }
        int feedback = 0;
        for (JsonObject[] pair : feedbackReplyPairs(userId)) {
            feedback += isRead(pair[1]) ? 0 : 1;
        }
        JsonObject data = new JsonObject();
        data.addProperty("commentUnreadCount", comments);
        data.addProperty("feedbackUnreadCount", feedback);
        return ApiServer.Answer.ok(data);
    }

    /** CommentReplyInfo items (replyComment, originComment), newest first. */
    ApiServer.Answer commentReplies(String token, int page, int size) {
        JsonObject user = state.userOf(token);
        if (user == null) {
            return loginFirst();
        }
        List<JsonObject[]> pairs = commentReplyPairs(user.get("id").getAsInt());
        JsonArray list = new JsonArray();
        for (int i = pairs.size() - 1; i >= 0; i--) {
            JsonObject item = new JsonObject();
            item.add("replyComment", pairs.get(i)[1]);
            item.add("originComment", pairs.get(i)[0]);
            list.add(item);
        }
        JsonArray slice = new JsonArray();
        page(list.asList(), page, size).forEach(slice::add);
        return ApiServer.Answer.ok(slice);
    }

    /** FeedbackReplyInfo items (originalFeedback, replyFeedback), newest first. */
    ApiServer.Answer feedbackReplies(String token, int page, int size) {
        JsonObject user = state.userOf(token);
        if (user == null) {
            return loginFirst();
        }
        List<JsonObject[]> pairs = feedbackReplyPairs(user.get("id").getAsInt());
        JsonArray list = new JsonArray();
        for (int i = pairs.size() - 1; i >= 0; i--) {
            JsonObject origin = pairs.get(i)[0].deepCopy();
            origin.remove("reply");
            JsonObject item = new JsonObject();
            item.add("originalFeedback", origin);
            item.add("replyFeedback", pairs.get(i)[1]);
            list.add(item);
        }
        JsonArray slice = new JsonArray();
        page(list.asList(), page, size).forEach(slice::add);
        return ApiServer.Answer.ok(slice);
    }

    ApiServer.Answer markCommentRead(String token, String joinedIds) {
        JsonObject user = state.userOf(token);
        if (user == null) {
            return loginFirst();
        }
        List<String> idList = ids(joinedIds);
        int marked = 0;
        for (JsonObject[] pair : commentReplyPairs(user.get("id").getAsInt())) {
            if (idList.contains(pair[1].get("id").getAsString())) {
                pair[1].addProperty("isRead", 1);
                marked++;
            }
        }
        return marked == 0 ? ApiServer.Answer.fail(404, "消息不存在") : ApiServer.Answer.ok(new JsonPrimitive(true));
    }

    ApiServer.Answer markFeedbackRead(String token, String joinedIds) {
        JsonObject user = state.userOf(token);
        if (user == null) {
            return loginFirst();
        }
        List<String> idList = ids(joinedIds);
        boolean marked = false;
        for (JsonObject[] pair : feedbackReplyPairs(user.get("id").getAsInt())) {
            if (idList.contains(pair[1].get("id").getAsString()) && !isRead(pair[1])) {
                pair[1].addProperty("isRead", true);
                marked = true;
            }
        }
        // data: whether any unread reply was marked (the app then refreshes its badges)
        return ApiServer.Answer.ok(new JsonPrimitive(marked));
    }

    ApiServer.Answer markAllRead(String token) {
        JsonObject user = state.userOf(token);
        if (user == null) {
            return loginFirst();
        }
        int userId = user.get("id").getAsInt();
        for (JsonObject[] pair : commentReplyPairs(userId)) {
            pair[1].addProperty("isRead", 1);
        }
        for (JsonObject[] pair : feedbackReplyPairs(userId)) {
            pair[1].addProperty("isRead", true);
        }
        return ApiServer.Answer.ok(new JsonPrimitive(true));
    }

    // ---- share links ----

    /** RespShareUrl: a short address on this server that leads to the long one. */
    ApiServer.Answer shortLink(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return ApiServer.Answer.fail(500, "链接无效");
        }
        String code = Integer.toString(Math.abs(url.hashCode()), 36);
        shortLinks.put(code, url);
        JsonObject data = new JsonObject();
        data.addProperty("url", baseUrl + "/s?c=" + code);
        return ApiServer.Answer.ok(data);
    }

    ApiServer.Answer openShortLink(String code) {
        String url = shortLinks.get(code);
        if (url == null) {
            return ApiServer.Answer.fail(404, "链接不存在").status(404);
        }
        String page = "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + url.replace("\"", "%22")
                + "\"></head><body><a href=\"" + url.replace("\"", "%22") + "\">" + url + "</a></body></html>";
        return ApiServer.Answer.bytes("text/html;charset=UTF-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
