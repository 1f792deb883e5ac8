/*
 * Stand-in for the app's API server (local runs and tests): the search routes. A search answers the
 * titles whose name or actors hold the searched word (searchKeys), within the category it names
 * (typeId1; none for "全部"); popular answers the titles it names (vodIds), most watched first.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SearchRoutes {

    static void register(Map<String, ApiServer.Route> routes, Catalog catalog) {
        routes.put("/api/proto/v5/drama/search", r -> page(catalog, catalog.list(r.params), r));
        routes.put("/api/proto/v5/drama/popular", r -> {
            Map<String, String> params = new HashMap<>(r.params);
            params.put("orderBy", "hits");
            return page(catalog, catalog.list(params), r);
        });
    }

    private static ApiServer.Answer page(Catalog catalog, List<JsonObject> dramas, ApiServer.Request r) {
        return ApiServer.Answer.proto(200, "success", catalog.page(dramas, r).get("list"));
    }
}
