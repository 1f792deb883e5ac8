/*
 * Stand-in for the app's API server (local runs and tests): the live rooms (/api/live/...: the
 * categories, the room list by category or ids, one room, and the viewer count a visit adds), from
 * stubs/server/data/live.json, and the watch-together room page's recommendations; it also runs the two socket servers of the rooms, the watch-together
 * room socket (RoomSocketServer) and the live chat (LiveChatServer), whose addresses fill
 * ${roomSocketUrl} and ${liveChatUrl} in the plugin and config answers.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class RoomRoutes {

    private final RoomSocketServer roomSocket;
    private final LiveChatServer liveChat;
    private final List<JsonObject> categories;
    private final List<JsonObject> rooms;

    private RoomRoutes(Path dataDir, String baseUrl, ClientState state) throws IOException {
        String text = ApiServer.GSON.toJson(Catalog.read(dataDir, "live.json")).replace("${baseUrl}", baseUrl);
        JsonObject live = JsonParser.parseString(text).getAsJsonObject();
        categories = Catalog.objects(live, "categories");
        categories.sort(Comparator.comparingInt(c -> c.get("sort").getAsInt()));
        rooms = Catalog.objects(live, "rooms");
        roomSocket = new RoomSocketServer(state);
        try {
            liveChat = new LiveChatServer();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    static RoomRoutes register(Map<String, ApiServer.Route> routes, Path dataDir, Catalog catalog, ClientState state) throws IOException {
        RoomRoutes live = new RoomRoutes(dataDir, catalog.baseUrl(), state);
        // the room page's recommendations for the room's title
        routes.put("/api/ex/v3/security/drama/recommend", r -> ApiServer.Answer.ok(array(catalog.recommend(r.intParam("id", 0)))));
        routes.put("/api/live/cate/getList.do", r -> ApiServer.Answer.ok(array(live.categories)));
        routes.put("/api/live/getList.do", r -> ApiServer.Answer.ok(array(live.list(r.param("cid", ""), r.param("ids", "")))));
        routes.put("/api/live/get.do", r -> {
            JsonObject room = live.find(r.intParam("id", -1));
            return room == null ? ApiServer.Answer.fail(404, "直播间不存在") : ApiServer.Answer.ok(room);
        });
        routes.put("/api/live/count", r -> live.count(r.intParam("id", -1)));
        return live;
    }

    /** The placeholders of the plugin and config answers filled with the socket servers' addresses. */
    String fill(String text) {
        return text.replace("${roomSocketUrl}", roomSocket.url()).replace("${liveChatUrl}", liveChat.url());
    }

    void stop() {
        roomSocket.stop();
        try {
            liveChat.stop(1000);
        } catch (InterruptedException ignored) {
        }
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    /** Rooms of a category (cid), or of a comma-separated id list (ids), or all. */
    private synchronized List<JsonObject> list(String cid, String ids) {
        List<String> idList = Arrays.asList(ids.split(","));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject room : rooms) {
            if ((cid.isEmpty() || cid.equals(room.get("cid").getAsString()))
                    && (ids.isEmpty() || idList.contains(room.get("id").getAsString()))) {
                list.add(room);
            }
        }
        return list;
    }

    private synchronized JsonObject find(int id) {
        for (JsonObject room : rooms) {
            if (room.get("id").getAsInt() == id) {
                return room;
            }
        }
        return null;
    }

    /** A visit: one viewer more; the answer is the new count. */
    private synchronized ApiServer.Answer count(int id) {
        JsonObject room = find(id);
        if (room == null) {
            return ApiServer.Answer.fail(404, "直播间不存在");
        }
        room.addProperty("userCount", room.get("userCount").getAsInt() + 1);
        return ApiServer.Answer.ok(new JsonPrimitive(room.get("userCount").getAsString()));
    }
}
