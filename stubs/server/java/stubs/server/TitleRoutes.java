/*
 * Stand-in for the app's API server (local runs and tests): the actions on a title's play page.
 * /api/v3/drama/ratingMovie.do keeps each rater's score (the dialog's 0-5 stars, counted on the
 * title's 10-point scale) and answers the title's new average, which its detail shows from then on.
 * /api/danmu/addDanmu.do keeps the danmu sent for an episode (movieId, movieKey) and
 * /api/danmu/getDanmuList.do answers those between danmuStart and danmuEnd (seconds), in time order;
 * the danmu already there at start come from data/danmu.json.
 * (Favourites and comments are kept by ClientState.)
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TitleRoutes {

    private final ClientState state;
    private final Catalog catalog;
    /** dramaId -> user id -> score on the 10-point scale */
    private final Map<Integer, Map<String, Float>> ratings = new HashMap<>();
    private final List<JsonObject> danmu = new ArrayList<>();

    private TitleRoutes(ClientState state, Catalog catalog) {
        this.state = state;
        this.catalog = catalog;
    }

    static void register(Map<String, ApiServer.Route> routes, ClientState state, Catalog catalog, Path dataDir) throws IOException {
        TitleRoutes title = new TitleRoutes(state, catalog);
        title.danmu.addAll(Catalog.objects(Catalog.read(dataDir, "danmu.json"), "danmu"));
        routes.put("/api/v3/drama/ratingMovie.do", title::rate);
        routes.put("/api/danmu/getDanmuList.do", title::danmuList);
        routes.put("/api/danmu/addDanmu.do", title::addDanmu);
    }

    private synchronized ApiServer.Answer danmuList(ApiServer.Request r) {
        int movieId = r.intParam("movieId", 0);
        String movieKey = r.param("movieKey", "");
        long start = Long.parseLong(r.param("danmuStart", "0"));
        long end = Long.parseLong(r.param("danmuEnd", String.valueOf(Long.MAX_VALUE)));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : danmu) {
            long time = d.get("danmuTime").getAsLong();
            if (d.get("movieId").getAsInt() == movieId && d.get("movieKey").getAsString().equals(movieKey)
                    && time >= start && time <= end) {
                found.add(d);
            }
        }
        found.sort((a, b) -> Long.compare(a.get("danmuTime").getAsLong(), b.get("danmuTime").getAsLong()));
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return ApiServer.Answer.ok(list);
    }

    private synchronized ApiServer.Answer addDanmu(ApiServer.Request r) {
        String content = r.param("danmuContent", "").trim();
        if (content.isEmpty()) {
            return ApiServer.Answer.fail(500, "弹幕内容不能为空");
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", danmu.size() + 1);
        d.addProperty("movieId", r.intParam("movieId", 0));
        d.addProperty("movieKey", r.param("movieKey", ""));
        d.addProperty("danmuContent", content);
        d.addProperty("danmuTime", r.intParam("danmuTime", 0));
        d.addProperty("danmuAttrs", r.param("danmuAttrs", ""));
        danmu.add(d);
        return ApiServer.Answer.ok(new JsonPrimitive("发送成功"));
    }

    private synchronized ApiServer.Answer rate(ApiServer.Request r) {
        JsonObject drama = catalog.findDrama(r.intParam("id", 0));
        if (drama == null) {
            return ApiServer.Answer.fail(404, "影片不存在");
        }
        float score;
        try {
            score = Float.parseFloat(r.param("score", ""));
        } catch (NumberFormatException e) {
            return ApiServer.Answer.fail(500, "评分无效");
        }
        if (score <= 0 || score > 5) {
            return ApiServer.Answer.fail(500, "评分须在0到5星之间");
        }
        JsonObject user = state.userOf(r.token());
        Map<String, Float> held = ratings.computeIfAbsent(drama.get("id").getAsInt(), k -> new HashMap<>());
        int count = drama.get("starsCount").getAsInt();
        double total = drama.get("stars").getAsDouble() * count;
        // a guest's score always counts as a new one
        Float old = user == null ? null : held.put(user.get("id").getAsString(), score * 2);
        if (old != null) {
            total -= old;
        } else {
            count++;
        }
        total += score * 2;
        float stars = Math.round(total / count * 100) / 100f;
        drama.addProperty("stars", stars);
        drama.addProperty("starsCount", count);
        return ApiServer.Answer.ok(new JsonPrimitive(stars));
    }
}
