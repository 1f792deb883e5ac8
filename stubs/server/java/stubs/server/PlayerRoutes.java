/*
 * Stand-in for the app's API server (local runs and tests): the player's calls. /api/v3/drama/statistics
 * counts a title's page views. (Watch records, /api/v3/record/*, are kept by MineRoutes.)
 */
package stubs.server;

import java.util.HashMap;
import java.util.Map;

class PlayerRoutes {

    private final Map<Integer, Integer> views = new HashMap<>();

    static void register(Map<String, ApiServer.Route> routes) {
        PlayerRoutes player = new PlayerRoutes();
        routes.put("/api/v3/drama/statistics", player::statistics);
    }

    private synchronized ApiServer.Answer statistics(ApiServer.Request r) {
        int id = r.intParam("id", 0);
        int count = views.merge(id, 1, Integer::sum);
        // ApiResponse<String>: the count as text
        return ApiServer.Answer.ok(new com.google.gson.JsonPrimitive(String.valueOf(count)));
    }
}
