/*
 * Stand-in for the app's API server (local runs and tests): the player's calls. Watch records
 * (/api/v3/record/save, getList, delete) are kept per username in memory while the server runs,
 * one per title (the newest position wins); /api/v3/drama/statistics counts a title's page views.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PlayerRoutes {

    /** username -> (videoDramaId -> record), the newest record of each title last. */
    private final Map<String, LinkedHashMap<Integer, JsonObject>> records = new HashMap<>();
    private final Map<Integer, Integer> views = new HashMap<>();

    static void register(Map<String, ApiServer.Route> routes) {
        PlayerRoutes player = new PlayerRoutes();
        routes.put("/api/v3/record/save", player::save);
        routes.put("/api/v3/record/getList", player::list);
        routes.put("/api/v3/record/delete", player::delete);
        routes.put("/api/v3/drama/statistics", player::statistics);
    }

    private static final List<String> FIELDS = Arrays.asList("currTime", "updateTime", "videoId", "videoDramaId",
            "videoUrl", "videoName", "videoType", "videoSession", "videoPart", "videoCover");

    private synchronized ApiServer.Answer save(ApiServer.Request r) {
        String username = r.param("username", "");
        int dramaId = r.intParam("videoDramaId", 0);
        if (username.isEmpty() || dramaId <= 0) {
            return ApiServer.Answer.fail(400, "username and videoDramaId are required");
        }
        JsonObject record = new JsonObject();
        for (String field : FIELDS) {
            String value = r.param(field, "");
            if (Arrays.asList("currTime", "videoDramaId", "videoType", "videoSession", "videoPart").contains(field)) {
                record.addProperty(field, r.intParam(field, 0));
            } else {
                record.addProperty(field, value);
            }
        }
        LinkedHashMap<Integer, JsonObject> mine = records.computeIfAbsent(username, k -> new LinkedHashMap<>());
        mine.remove(dramaId);
        mine.put(dramaId, record);
        return ApiServer.Answer.ok(record);
    }

    private synchronized ApiServer.Answer list(ApiServer.Request r) {
        JsonArray list = new JsonArray();
        LinkedHashMap<Integer, JsonObject> mine = records.get(r.param("username", ""));
        if (mine != null) {
            mine.values().forEach(list::add);
        }
        return ApiServer.Answer.ok(list);
    }

    private synchronized ApiServer.Answer delete(ApiServer.Request r) {
        LinkedHashMap<Integer, JsonObject> mine = records.get(r.param("username", ""));
        int removed = 0;
        for (String id : r.param("videoDramaIds", "").split(",")) {
            try {
                if (mine != null && mine.remove(Integer.parseInt(id.trim())) != null) {
                    removed++;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return removed > 0 ? ApiServer.Answer.ok(null) : ApiServer.Answer.fail(404, "no such record");
    }

    private synchronized ApiServer.Answer statistics(ApiServer.Request r) {
        int id = r.intParam("id", 0);
        int count = views.merge(id, 1, Integer::sum);
        // ApiResponse<String>: the count as text
        return ApiServer.Answer.ok(new com.google.gson.JsonPrimitive(String.valueOf(count)));
    }
}
