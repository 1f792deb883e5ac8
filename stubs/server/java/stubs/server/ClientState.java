/*
 * Stand-in for the app's API server (local runs and tests): accounts and what clients post while
 * it runs (logins and tokens, SMS codes, favourites, comments, feedback, watch-together rooms),
 * kept in memory only and lost at stop. Accounts and rooms present at start come from
 * stubs/server/data. A request is logged in by its "token" header.
 */
package stubs.server;

import com.base.model.proto.ApiResultProto.ApiResult;
import com.base.model.proto.ChatRoomProto.ChatRoomAdd;
import com.base.model.proto.ChatRoomProto.ChatRoomPage;
import com.base.model.proto.ChatRoomProto.ChatRoomReq;
import com.base.model.proto.ChatRoomProto.ChatRoomUpdate;
import com.base.model.proto.ChatRoomProto.ChatRoomVO;
import com.base.model.proto.ChatRoomProto.UserListVO;
import com.base.model.proto.UserProto.UserVO;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class ClientState {

    private final Catalog catalog;
    private final List<JsonObject> users;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<JsonObject> favorites = new ArrayList<>();
    final List<JsonObject> comments = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    private final Map<Long, JsonObject> rooms = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    ClientState(Path dataDir, Catalog catalog) throws IOException {
        this.catalog = catalog;
        users = Catalog.objects(Catalog.read(dataDir, "users.json"), "users");
        for (JsonObject room : Catalog.objects(Catalog.read(dataDir, "rooms.json"), "rooms")) {
            rooms.put(room.get("id").getAsLong(), room);
        }
    }

    int newId() {
        return nextId++;
    }

    JsonObject findUser(String key, String value) {
        for (JsonObject u : users) {
            if (u.has(key) && u.get(key).getAsString().equals(value)) {
                return u;
            }
        }
        return null;
    }

    JsonObject userOf(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : findUser("id", String.valueOf(id));
    }

    private String avatar(JsonObject user) {
        return user.has("avatar") ? user.get("avatar").getAsString() : catalog.baseUrl() + "/img/avatar-" + user.get("id").getAsInt() + ".png";
    }

    /** UserModel: user {id, token, username, nickname}, userDetail, pointResult. */
    JsonObject userModel(JsonObject user, String token) {
        JsonObject info = new JsonObject();
        info.add("id", user.get("id"));
        info.addProperty("token", token);
        info.add("username", user.get("username"));
        info.add("nickname", user.get("nickname"));
        JsonObject detail = new JsonObject();
        detail.addProperty("avatar", avatar(user));
        detail.addProperty("inviteCode", "INV" + user.get("id").getAsInt());
        JsonObject points = new JsonObject();
        points.add("level", user.get("level"));
        points.add("point", user.get("point"));
        points.add("userId", user.get("id"));
        JsonObject model = new JsonObject();
        model.add("user", info);
        model.add("userDetail", detail);
        model.add("pointResult", points);
        return model;
    }

    JsonObject commentUser(JsonObject user) {
        JsonObject json = new JsonObject();
        json.add("id", user.get("id"));
        json.add("username", user.get("username"));
        json.add("nickname", user.get("nickname"));
        json.add("level", user.get("level"));
        JsonObject detail = new JsonObject();
        detail.addProperty("avatar", avatar(user));
        json.add("userDetail", detail);
        return json;
    }

    String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id").getAsInt());
        return token;
    }

    private static ApiServer.Answer loginFirst() {
        return ApiServer.Answer.fail(401, "请先登录");
    }

    // ---- account ----

    synchronized ApiServer.Answer login(String username, String password) {
        JsonObject user = findUser("username", username);
        if (user == null || !user.get("password").getAsString().equals(password)) {
            return ApiServer.Answer.fail(500, "用户名或密码错误");
        }
        return ApiServer.Answer.ok(userModel(user, newToken(user)));
    }

    synchronized ApiServer.Answer register(String username, String password) {
        if (username.isEmpty() || password.isEmpty()) {
            return ApiServer.Answer.fail(500, "用户名和密码不能为空");
        }
        if (findUser("username", username) != null) {
            return ApiServer.Answer.fail(500, "用户名已存在");
        }
        users.add(newUser(username, password, ""));
        return ApiServer.Answer.ok(null);
    }

    private JsonObject newUser(String username, String password, String phone) {
        JsonObject user = new JsonObject();
        user.addProperty("id", 5000 + newId());
        user.addProperty("username", username);
        user.addProperty("password", password);
        user.addProperty("nickname", username);
        user.addProperty("phone", phone);
        user.addProperty("level", 0);
        user.addProperty("point", 0);
        return user;
    }

    synchronized ApiServer.Answer sendSms(String phone) {
        if (phone.isEmpty()) {
            return ApiServer.Answer.fail(500, "手机号不能为空");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("sms code for " + phone + ": " + code);
        // no SMS is sent by the stand-in: the code is told in its log only
        return ApiServer.Answer.result(200, "验证码已发送", new JsonPrimitive(true));
    }

    synchronized ApiServer.Answer signIn(String phone, String code) {
        if (phone.isEmpty() || !code.equals(smsCodes.get(phone))) {
            return ApiServer.Answer.fail(500, "验证码错误");
        }
        smsCodes.remove(phone);
        JsonObject user = findUser("phone", phone);
        if (user == null) {
            user = newUser("u" + phone, UUID.randomUUID().toString(), phone);
            users.add(user);
        }
        return ApiServer.Answer.ok(userModel(user, newToken(user)));
    }

    synchronized ApiServer.Answer userInfo(String token) {
        JsonObject user = userOf(token);
        return user == null ? loginFirst() : ApiServer.Answer.ok(userModel(user, token));
    }

    synchronized ApiServer.Answer editUser(String token, Map<String, String> params) {
        JsonObject user = userOf(token);
        if (user == null) {
            return loginFirst();
        }
        for (String key : Arrays.asList("nickname", "email", "password", "avatar")) {
            if (params.containsKey(key) && !params.get(key).isEmpty()) {
                user.addProperty(key, params.get(key));
            }
        }
        if (params.containsKey("password") && !params.get("password").isEmpty()) {
            // a new password ends the user's logins on other devices
            tokens.entrySet().removeIf(t -> t.getValue() == user.get("id").getAsInt() && !t.getKey().equals(token));
        }
        return ApiServer.Answer.ok(userModel(user, token));
    }

    // ---- favourites ----

    synchronized ApiServer.Answer addFavorite(String token, int dramaId) {
        JsonObject user = userOf(token);
        if (user == null) {
            return loginFirst();
        }
        if (catalog.findDrama(dramaId) == null) {
            return ApiServer.Answer.fail(404, "影片不存在");
        }
        for (JsonObject f : favorites) {
            if (f.get("userId").equals(user.get("id")) && f.get("dramaId").getAsInt() == dramaId) {
                return ApiServer.Answer.ok(new JsonPrimitive(f.get("id").getAsString()));
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", newId());
        f.add("userId", user.get("id"));
        f.addProperty("dramaId", dramaId);
        f.addProperty("createTime", System.currentTimeMillis());
        favorites.add(f);
        return ApiServer.Answer.ok(new JsonPrimitive(f.get("id").getAsString()));
    }

    /** The title's detail with favorite (DramaBean.userFavorite): the token's user's favourite entries of it (none signed out). */
    synchronized JsonObject withFavorite(JsonObject drama, String token) {
        JsonObject user = userOf(token);
        if (drama == null || user == null) {
            return drama;
        }
        JsonArray mine = new JsonArray();
        for (JsonObject f : favorites) {
            if (f.get("userId").equals(user.get("id")) && f.get("dramaId").getAsInt() == drama.get("id").getAsInt()) {
                JsonObject entry = new JsonObject();
                entry.add("id", f.get("id"));
                entry.add("vodId", f.get("dramaId"));
                entry.add("createTime", f.get("createTime"));
                mine.add(entry);
            }
        }
        drama.add("favorite", mine);
        return drama;
    }

    synchronized ApiServer.Answer deleteFavorites(String token, String ids) {
        JsonObject user = userOf(token);
        if (user == null) {
            return loginFirst();
        }
        List<String> idList = Arrays.asList(ids.split(","));
        favorites.removeIf(f -> f.get("userId").equals(user.get("id")) && idList.contains(f.get("id").getAsString()));
        return ApiServer.Answer.ok(new JsonPrimitive("success"));
    }

    /** The user's favourites, newest first, in the shape DramaUtils.toDramaBean reads. */
    synchronized ApiServer.Answer favorites(String token, int page, int size) {
        JsonObject user = userOf(token);
        if (user == null) {
            return loginFirst();
        }
        List<JsonObject> mine = new ArrayList<>();
        for (int i = favorites.size() - 1; i >= 0; i--) {
            if (favorites.get(i).get("userId").equals(user.get("id"))) {
                mine.add(favorites.get(i));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject f : slice(mine, page, size)) {
            JsonObject d = catalog.findDrama(f.get("dramaId").getAsInt());
            JsonObject item = new JsonObject();
            item.add("id", f.get("id"));
            item.add("dramaId", d.get("id"));
            item.add("dramaName", d.get("name"));
            item.addProperty("coverUrl", catalog.coverUrl(d));
            for (String key : Arrays.asList("actor", "area", "stars", "starsCount", "year")) {
                item.add(key, d.get(key));
            }
            item.add("type", d.get("typeId"));
            item.add("createTime", f.get("createTime"));
            list.add(item);
        }
        return ApiServer.Answer.ok(list);
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        return all.subList(from, Math.min(all.size(), from + Math.max(1, size)));
    }

    // ---- comments ----

    synchronized ApiServer.Answer addComment(String token, Map<String, String> params) {
        JsonObject user = userOf(token);
        if (user == null) {
            return loginFirst();
        }
        String content = params.getOrDefault("commentContent", "").trim();
        if (content.isEmpty()) {
            return ApiServer.Answer.fail(500, "评论内容不能为空");
        }
        int parentId = parseInt(params.get("commentId"));
        JsonObject c = new JsonObject();
        c.addProperty("id", newId());
        c.addProperty("commentId", parentId);
        c.addProperty("movieId", parseInt(params.get("movieId")));
        c.addProperty("movieKey", params.getOrDefault("movieKey", ""));
        c.addProperty("commentContent", content);
        c.add("userId", user.get("id"));
        c.add("user", commentUser(user));
        c.addProperty("commentUp", 0);
        c.addProperty("commentDown", 0);
        c.addProperty("commentReport", 0);
        c.addProperty("commentReply", 0);
        c.addProperty("isTop", 0);
        c.addProperty("commentStatus", 0);
        c.addProperty("updateTime", System.currentTimeMillis());
        comments.add(c);
        JsonObject parent = findComment(parentId);
        if (parent != null) {
            parent.addProperty("commentReply", parent.get("commentReply").getAsInt() + 1);
        }
        return ApiServer.Answer.result(200, "评论成功", new JsonPrimitive("评论成功"));
    }

    private JsonObject findComment(int id) {
        for (JsonObject c : comments) {
            if (c.get("id").getAsInt() == id) {
                return c;
            }
        }
        return null;
    }

    private List<JsonObject> commentsOf(int movieId, String movieKey, int parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) {
            if (c.get("movieId").getAsInt() == movieId && c.get("commentId").getAsInt() == parentId
                    && (movieKey.isEmpty() || movieKey.equals(c.get("movieKey").getAsString()))) {
                list.add(c);
            }
        }
        return list;
    }

    /** Comments of a title (or replies to commentId), newest first unless desc=false, most liked first with orderBy=comment_up, paged. */
    synchronized ApiServer.Answer comments(Map<String, String> params) {
        List<JsonObject> list = commentsOf(parseInt(params.get("movieId")), params.getOrDefault("movieKey", ""),
                parseInt(params.get("commentId")));
        if (!"false".equals(params.get("desc"))) {
            Collections.reverse(list);
        }
        if ("comment_up".equals(params.get("orderBy"))) {
            list.sort((a, b) -> b.get("commentUp").getAsInt() - a.get("commentUp").getAsInt());
        }
        int page = Math.max(1, parseInt(params.getOrDefault("page", "1")));
        int size = params.containsKey("pagesize") ? parseInt(params.get("pagesize")) : 20;
        JsonArray array = new JsonArray();
        for (JsonObject c : slice(list, page, size)) {
            // a comment comes with its newest replies
            JsonObject item = c.deepCopy();
            JsonArray replies = new JsonArray();
            List<JsonObject> all = commentsOf(c.get("movieId").getAsInt(), c.get("movieKey").getAsString(), c.get("id").getAsInt());
            for (int i = all.size() - 1; i >= 0 && replies.size() < 3; i--) {
                replies.add(all.get(i));
            }
            item.add("commentReplyList", replies);
            array.add(item);
        }
        return ApiServer.Answer.ok(array);
    }

    synchronized ApiServer.Answer commentCount(int movieId, String movieKey) {
        return ApiServer.Answer.ok(new JsonPrimitive(String.valueOf(commentsOf(movieId, movieKey, 0).size())));
    }

    /** A like (type 0), dislike (1) or report (2) set (on) or taken back: the comment's count follows. */
    synchronized ApiServer.Answer rateComment(int commentId, int type, boolean on) {
        JsonObject c = findComment(commentId);
        if (c == null) {
            return ApiServer.Answer.fail(404, "评论不存在");
        }
        String key = type == 2 ? "commentReport" : type == 1 ? "commentDown" : "commentUp";
        c.addProperty(key, Math.max(0, c.get(key).getAsInt() + (on ? 1 : -1)));
        return ApiServer.Answer.ok(new JsonPrimitive("success"));
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- feedback ----

    synchronized ApiServer.Answer addFeedback(String token, Map<String, String> params) {
        String content = params.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return ApiServer.Answer.fail(500, "反馈内容不能为空");
        }
        JsonObject user = userOf(token);
        JsonObject f = new JsonObject();
        f.addProperty("id", newId());
        f.addProperty("userId", user == null ? 0 : user.get("id").getAsInt());
        f.addProperty("tag", params.getOrDefault("tag", ""));
        f.addProperty("content", content);
        f.addProperty("contact", params.getOrDefault("contact", ""));
        f.addProperty("status", 0);
        f.addProperty("updateTime", System.currentTimeMillis());
        f.add("reply", new JsonArray());
        feedback.add(f);
        return ApiServer.Answer.result(200, "提交成功", null);
    }

    /** Feedback of the logged-in user (or of visitors without a token), newest first. */
    synchronized ApiServer.Answer feedbackList(String token) {
        JsonObject user = userOf(token);
        int userId = user == null ? 0 : user.get("id").getAsInt();
        JsonArray list = new JsonArray();
        for (int i = feedback.size() - 1; i >= 0; i--) {
            if (feedback.get(i).get("userId").getAsInt() == userId) {
                list.add(feedback.get(i));
            }
        }
        return ApiServer.Answer.ok(list);
    }

    synchronized ApiServer.Answer feedbackReplies(int feedbackId) {
        for (JsonObject f : feedback) {
            if (f.get("id").getAsInt() == feedbackId) {
                return ApiServer.Answer.ok(f.get("reply"));
            }
        }
        return ApiServer.Answer.fail(404, "反馈不存在");
    }

    // ---- watch-together rooms (protobuf) ----

    private ChatRoomVO roomVO(JsonObject room) {
        JsonObject creator = findUser("id", room.get("creatorId").getAsString());
        JsonObject drama = catalog.findDrama(room.get("videoId").getAsInt());
        String head = creator == null ? "" : avatar(creator);
        ChatRoomVO.Builder vo = ChatRoomVO.newBuilder()
                .setId(room.get("id").getAsLong())
                .setRoomName(room.get("roomName").getAsString())
                .setCreatorId(room.get("creatorId").getAsLong())
                .setUserName(creator == null ? "" : creator.get("nickname").getAsString())
                .setUserHeadImg(head)
                .setVideoId(room.get("videoId").getAsLong())
                .setVideoNum(room.get("videoNum").getAsInt())
                .setVideoCover(room.has("videoCover") ? room.get("videoCover").getAsString() : drama == null ? "" : catalog.coverUrl(drama))
                .setPlaySource(room.get("playSource").getAsString())
                .setHavePwd(!room.get("roomPwd").getAsString().isEmpty())
                .setOnlineNumber(1);
        vo.addUserList(UserListVO.newBuilder().addUser(UserVO.newBuilder().setUserId(vo.getCreatorId()).setUserHeadImg(head)));
        return vo.build();
    }

    private static ApiResult protoFail(int code, String msg) {
        return ApiResult.newBuilder().setCode(code).setMsg(msg).build();
    }

    private static ApiResult protoOk(ByteString data) {
        return ApiResult.newBuilder().setCode(200).setMsg("success").setData(data).build();
    }

    synchronized ApiResult roomList(byte[] body) throws InvalidProtocolBufferException {
        ChatRoomReq req = ChatRoomReq.parseFrom(body);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject room : rooms.values()) {
            if ((req.getCreatorId() == 0 || room.get("creatorId").getAsLong() == req.getCreatorId())
                    && (req.getVideoId() == 0 || room.get("videoId").getAsLong() == req.getVideoId())) {
                list.add(room);
            }
        }
        ChatRoomPage.Builder page = ChatRoomPage.newBuilder();
        for (JsonObject room : slice(list, Math.max(1, req.getPageNum()), req.getPageSize() > 0 ? req.getPageSize() : 10)) {
            page.addChatRoom(roomVO(room));
        }
        return protoOk(page.build().toByteString());
    }

    synchronized ApiResult room(byte[] body) throws InvalidProtocolBufferException {
        JsonObject room = rooms.get(ChatRoomReq.parseFrom(body).getId());
        return room == null ? protoFail(404, "房间不存在") : protoOk(roomVO(room).toByteString());
    }

    synchronized ApiResult createRoom(String token, byte[] body) throws InvalidProtocolBufferException {
        JsonObject user = userOf(token);
        if (user == null) {
            return protoFail(401, "请先登录");
        }
        ChatRoomAdd add = ChatRoomAdd.parseFrom(body);
        if (add.getRoomName().trim().isEmpty()) {
            return protoFail(500, "房间名不能为空");
        }
        JsonObject room = new JsonObject();
        long id = 100 + newId();
        room.addProperty("id", id);
        room.addProperty("roomName", add.getRoomName().trim());
        room.add("creatorId", user.get("id"));
        room.addProperty("videoId", add.getVideoId());
        room.addProperty("videoNum", Math.max(1, add.getVideoNum()));
        if (!add.getVideoCover().isEmpty()) {
            room.addProperty("videoCover", add.getVideoCover());
        }
        room.addProperty("playSource", add.getPlaySource());
        room.addProperty("roomPwd", add.getRoomPwd());
        rooms.put(id, room);
        return protoOk(roomVO(room).toByteString());
    }

    /** A copy of the room (for the room socket's bind check), or null. */
    synchronized JsonObject findRoom(long id) {
        JsonObject room = rooms.get(id);
        return room == null ? null : room.deepCopy();
    }

    /** The creator disbands the room: it leaves the list. */
    synchronized boolean removeRoom(long id, long creatorId) {
        JsonObject room = rooms.get(id);
        if (room == null || room.get("creatorId").getAsLong() != creatorId) {
            return false;
        }
        rooms.remove(id);
        return true;
    }

    synchronized ApiResult updateRoom(String token, byte[] body) throws InvalidProtocolBufferException {
        JsonObject user = userOf(token);
        if (user == null) {
            return protoFail(401, "请先登录");
        }
        ChatRoomUpdate update = ChatRoomUpdate.parseFrom(body);
        JsonObject room = rooms.get(update.getRoomId());
        if (room == null) {
            return protoFail(404, "房间不存在");
        }
        if (!room.get("creatorId").equals(user.get("id"))) {
            return protoFail(403, "只有房主可以修改房间");
        }
        if (update.getRoomName().trim().isEmpty()) {
            return protoFail(500, "房间名不能为空");
        }
        room.addProperty("roomName", update.getRoomName().trim());
        return protoOk(roomVO(room).toByteString());
    }
}
