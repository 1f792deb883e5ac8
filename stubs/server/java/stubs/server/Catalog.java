/*
 * Stand-in for the app's API server (local runs and tests): the titles, episodes, categories and
 * ranking tabs of stubs/server/data, shaped as the app reads them (DramaBean, RespCategory and the
 * tag list, ConfigRanking), filtered, ordered and paged per request. Play URLs point at this server.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Catalog {

    private final List<JsonObject> dramas;
    private final List<JsonObject> episodes;
    private final List<JsonObject> categories;
    private final List<JsonObject> rankings;
    private final String baseUrl;
    final Path dataDir;

    Catalog(Path dataDir, String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        this.dataDir = dataDir;
        dramas = objects(read(dataDir, "dramas.json"), "dramas");
        episodes = objects(read(dataDir, "episodes.json"), "episodes");
        categories = objects(read(dataDir, "categories.json"), "categories");
        rankings = objects(read(dataDir, "rankings.json"), "rankings");
    }

    String baseUrl() {
        return baseUrl;
    }

    static JsonObject read(Path dataDir, String name) throws IOException {
        return JsonParser.parseString(Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static List<JsonObject> objects(JsonObject doc, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : doc.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    JsonObject findDrama(int id) {
        for (JsonObject d : dramas) {
            if (d.get("id").getAsInt() == id) {
                return d;
            }
        }
        return null;
    }

    String coverUrl(JsonObject d) {
        return baseUrl + "/img/drama-" + d.get("id").getAsInt() + ".png";
    }

    /** An episode this server can give; one marked "missing" is listed but has no media. */
    boolean hasEpisode(int dramaId, int episode) {
        for (JsonObject e : episodesOf(dramaId)) {
            if (e.get("episode").getAsInt() == episode && !e.has("missing")) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> episodesOf(int dramaId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : episodes) {
            if (e.get("dramaId").getAsInt() == dramaId) {
                list.add(e);
            }
        }
        return list;
    }

    /** A title as the app's DramaBean; videos only when asked for (details, brief=false lists). */
    JsonObject drama(JsonObject d, boolean withVideos) {
        int id = d.get("id").getAsInt();
        JsonObject bean = new JsonObject();
        bean.addProperty("id", id);
        bean.addProperty("name", d.get("name").getAsString());
        bean.addProperty("type", d.get("typeId").getAsInt());
        bean.addProperty("cateType1", d.get("typeId").getAsInt());
        for (String key : Arrays.asList("year", "area", "actor", "director", "brief", "stars", "starsCount", "remark", "tag", "config")) {
            if (d.has(key)) {
                bean.add(key, d.get(key));
            }
        }
        bean.add("intro", d.get("brief"));
        List<JsonObject> eps = episodesOf(id);
        bean.addProperty("isSerial", eps.size() > 1);
        bean.addProperty("vip", d.has("vip") && d.get("vip").getAsBoolean());
        JsonObject cover = new JsonObject();
        cover.addProperty("path", coverUrl(d));
        cover.addProperty("thumbnailPath", coverUrl(d));
        bean.add("coverImage", cover);
        if (withVideos) {
            JsonArray videos = new JsonArray();
            for (JsonObject e : eps) {
                int episode = e.get("episode").getAsInt();
                JsonObject video = new JsonObject();
                boolean local = !e.has("source");
                String source = local ? "local" : e.get("source").getAsString();
                video.addProperty("id", id * 1000 + (local ? 0 : 500) + episode);
                video.addProperty("dramaId", id);
                video.addProperty("episode", episode);
                video.add("title", e.get("title"));
                video.add("titleOld", e.get("title"));
                video.addProperty("path", baseUrl + "/media/" + id + "/" + episode + ".m3u8" + (local ? "" : "?source=" + source));
                video.addProperty("source", source);
                video.addProperty("sourceCn", local ? "本地" : e.get("sourceCn").getAsString());
                videos.add(video);
            }
            bean.add("videos", videos);
            bean.add("downloads", new JsonArray());
        }
        return bean;
    }

    JsonObject detail(int id) {
        JsonObject d = findDrama(id);
        return d == null ? null : drama(d, true);
    }

    /** Titles filtered by typeId1/typeId, searchKeys, vodIds and vodLock (VIP titles), then ordered (orderBy, randomEnable). */
    List<JsonObject> list(Map<String, String> params) {
        String type = params.getOrDefault("typeId1", params.getOrDefault("typeId", ""));
        String keys = params.getOrDefault("searchKeys", params.getOrDefault("keyword", "")).trim();
        String ids = params.getOrDefault("vodIds", "");
        List<String> idList = Arrays.asList(ids.split(","));
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject d : dramas) {
            if (!type.isEmpty() && !type.equals(d.get("typeId").getAsString())) {
                continue;
            }
            if (!keys.isEmpty() && !(d.get("name").getAsString().contains(keys) || d.get("actor").getAsString().contains(keys))) {
                continue;
            }
            if (!ids.isEmpty() && !idList.contains(d.get("id").getAsString())) {
                continue;
            }
            if ("true".equals(params.get("vodLock")) && !(d.has("vip") && d.get("vip").getAsBoolean())) {
                continue;
            }
            result.add(d);
        }
        String orderBy = params.getOrDefault("orderBy", "");
        if ("true".equals(params.get("randomEnable"))) {
            Collections.shuffle(result, new Random());
        } else if (!orderBy.isEmpty()) {
            sortDesc(result, "vod_id".equals(orderBy) ? "id" : orderBy);
        }
        return result;
    }

    private static void sortDesc(List<JsonObject> list, String field) {
        list.sort(Comparator.comparingDouble((JsonObject d) -> d.has(field) ? d.get(field).getAsDouble() : 0).reversed());
    }

    /** The titles of one ranking tab (of its typeId only, when it names one), ordered by that tab's sortBy field. */
    List<JsonObject> rank(int rankId) {
        List<JsonObject> result = new ArrayList<>(dramas);
        for (JsonObject r : rankings) {
            if (r.get("id").getAsInt() == rankId) {
                // a tab of one category ranks only that category's titles
                if (r.has("typeId")) {
                    result.removeIf(d -> d.get("typeId").getAsInt() != r.get("typeId").getAsInt());
                }
                sortDesc(result, r.get("sortBy").getAsString());
                return result;
            }
        }
        return new ArrayList<>();
    }

    /** Titles of the same category first, then the others; never the title itself. */
    List<JsonObject> recommend(int id) {
        JsonObject self = findDrama(id);
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject d : dramas) {
            if (d != self) {
                result.add(d);
            }
        }
        if (self != null) {
            String type = self.get("typeId").getAsString();
            result.sort(Comparator.comparing((JsonObject d) -> !type.equals(d.get("typeId").getAsString())));
        }
        return result;
    }

    /** One page (params page, pagesize) as {list, total, page, pagesize}; brief=false adds videos. */
    JsonObject page(List<JsonObject> all, ApiServer.Request r) {
        int page = Math.max(1, r.intParam("page", 1));
        int size = Math.max(1, r.intParam("pagesize", 20));
        boolean withVideos = "false".equals(r.param("brief", ""));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            list.add(drama(all.get(i), withVideos));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", all.size());
        data.addProperty("page", page);
        data.addProperty("pagesize", size);
        return data;
    }

    /** Categories as RespCategory (getCategory) and as the tag list items (typeId, name, enable). */
    JsonArray categories() {
        JsonArray list = new JsonArray();
        for (JsonObject c : categories) {
            int typeId = c.get("typeId").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("id", typeId);
            item.addProperty("typeId", typeId);
            item.add("name", c.get("name"));
            item.addProperty("converUrl", baseUrl + "/img/cate-" + typeId + ".png");
            item.addProperty("typeMid", 1);
            // a category page (HomePageData.PAGE_TYPE_CATEGORY), not the featured page (0)
            item.addProperty("mode", 1);
            item.addProperty("enable", true);
            list.add(item);
        }
        return list;
    }

    /** Ranking tabs as ConfigRanking. */
    JsonArray rankings() {
        JsonArray list = new JsonArray();
        for (JsonObject r : rankings) {
            JsonObject item = new JsonObject();
            for (String key : Arrays.asList("id", "name", "description", "sortOrder")) {
                item.add(key, r.get(key));
            }
            item.addProperty("pageSize", 20);
            item.addProperty("state", 1);
            list.add(item);
        }
        return list;
    }

    /** The playable address (RespParseVideo) of one of this server's episode URLs, else null. */
    JsonObject usableUrl(String playUrl) {
        String url = playUrl.contains("%") ? URLDecoder.decode(playUrl, StandardCharsets.UTF_8) : playUrl;
        String prefix = baseUrl + "/media/";
        String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url; // a source's query names the line, not the episode
        if (!path.startsWith(prefix) || !path.endsWith(".m3u8")) {
            return null;
        }
        String[] parts = path.substring(prefix.length(), path.length() - ".m3u8".length()).split("/");
        try {
            if (hasEpisode(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]))) {
                JsonObject video = new JsonObject();
                video.addProperty("playUrl", url);
                video.add("headers", new JsonObject());
                video.addProperty("direct", 0);
                return video;
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }
}
