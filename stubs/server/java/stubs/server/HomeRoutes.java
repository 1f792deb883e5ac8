/*
 * Stand-in for the app's API server (local runs and tests): the routes of the home, category,
 * ranking and short-video pages. Category lists filter the titles of stubs/server/data by the
 * values the app's filter bar sends (vodClass, vodArea, vodYear, vodActor, vodDirector, vodOrderBy)
 * and by the fixed values of the page that opened it (searchTag, searchActor, vodLock); typeExtend
 * answers the filter choices of a category from the titles in it; getShortVideo pages the titles
 * of a category with their play addresses.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class HomeRoutes {

    /** The order names typeExtend offers and the title field each one sorts by. */
    private static final String[][] ORDERS = {{"最新", "year"}, {"最热", "hits"}, {"评分", "stars"}};

    static void register(Map<String, ApiServer.Route> routes, Catalog catalog) {
        routes.put("/api/proto/v5/drama/category", r -> ApiServer.Answer.proto(200, "success",
                catalog.page(filter(catalog, r.params), r).get("list")));
        routes.put("/api/ex/v3/drama/typeExtend", r -> ApiServer.Answer.ok(typeExtend(catalog, r.intParam("cate", 0))));
        routes.put("/api/v3/drama/getShortVideo", r -> {
            JsonObject page = catalog.page(catalog.list(r.params), r);
            JsonArray list = new JsonArray();
            for (int i = 0; i < page.getAsJsonArray("list").size(); i++) {
                int id = page.getAsJsonArray("list").get(i).getAsJsonObject().get("id").getAsInt();
                list.add(catalog.detail(id));
            }
            page.add("list", list);
            return ApiServer.Answer.ok(page);
        });
    }

    /** Titles of a category page: the catalog's own filters, then the filter bar's and the page's. */
    static List<JsonObject> filter(Catalog catalog, Map<String, String> p) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject d : catalog.list(p)) {
            if (has(d, "tag", p.get("vodClass")) && has(d, "tag", p.get("searchTag"))
                    && has(d, "area", p.get("vodArea")) && has(d, "year", p.get("vodYear"))
                    && has(d, "actor", p.get("vodActor")) && has(d, "actor", p.get("searchActor"))
                    && has(d, "director", p.get("vodDirector"))
                    && (!"true".equals(p.get("vodLock")) || d.has("vip") && d.get("vip").getAsBoolean())) {
                result.add(d);
            }
        }
        for (String[] order : ORDERS) {
            if (order[0].equals(p.get("vodOrderBy"))) {
                result.sort(Comparator.comparingDouble((JsonObject d) -> d.get(order[1]).getAsDouble()).reversed());
            }
        }
        return result;
    }

    /** An empty value matches anything; else the field's comma-separated parts must hold it. */
    private static boolean has(JsonObject d, String field, String value) {
        if (value == null || value.isEmpty()) {
            return true;
        }
        if (!d.has(field)) {
            return false;
        }
        for (String part : d.get(field).getAsString().split("\\s*,\\s*")) {
            if (part.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** FilterMenuInfo of a category (0: all titles): each field the names found in its titles. */
    static JsonObject typeExtend(Catalog catalog, int cate) {
        List<JsonObject> titles = catalog.list(cate > 0 ? Map.of("typeId", String.valueOf(cate)) : Map.of());
        JsonObject info = new JsonObject();
        StringBuilder orders = new StringBuilder();
        for (String[] order : ORDERS) {
            orders.append(orders.length() > 0 ? "," : "").append(order[0]);
        }
        info.addProperty("orderBy", orders.toString());
        info.addProperty("class", names(titles, "tag"));
        info.addProperty("area", names(titles, "area"));
        List<String> years = new ArrayList<>(List.of(names(titles, "year").split(",")));
        years.sort(Comparator.reverseOrder());
        info.addProperty("year", String.join(",", years));
        info.addProperty("star", names(titles, "actor"));
        info.addProperty("director", names(titles, "director"));
        return info;
    }

    private static String names(List<JsonObject> titles, String field) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject d : titles) {
            for (String part : d.get(field).getAsString().split("\\s*,\\s*")) {
                names.add(part);
            }
        }
        return String.join(",", names);
    }
}
