/*
 * Stand-in for the app's API server (local runs and tests): the ads. stubs/server/data/ads.json holds
 * the remote config entries of the ads (the ad SDK's slots under config.ad.setting, and the app's own
 * ads by place: card carousel, float, player pause, pre-roll and tip, dialog, start-up picture); they
 * are served with the rest of the config list, their pictures are the server's generated /img/
 * pictures. It also stands in for the analytics SDK's collector (the analytics stand-in sends the
 * app's custom events here, among them the own ads' "ad_show" and "ad_click" from AdStatsReporter):
 * /umeng/event logs and keeps each event while the server runs, /umeng/events lists those kept
 * (?event= picks one name).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AdRoutes {

    private final List<JsonObject> events = new ArrayList<>();

    static void register(Map<String, ApiServer.Route> routes, JsonObject config, Path dataDir) throws IOException {
        for (Map.Entry<String, JsonElement> entry : Catalog.read(dataDir, "ads.json").getAsJsonObject("config").entrySet()) {
            config.add(entry.getKey(), entry.getValue());
        }
        AdRoutes ads = new AdRoutes();
        routes.put("/umeng/event", ads::event);
        routes.put("/umeng/events", ads::events);
    }

    private synchronized ApiServer.Answer event(ApiServer.Request r) {
        JsonObject event = new JsonObject();
        event.addProperty("event", r.param("event", ""));
        JsonElement properties;
        try {
            properties = JsonParser.parseString(r.param("properties", "{}"));
        } catch (RuntimeException e) {
            return ApiServer.Answer.fail(500, "properties is not JSON");
        }
        event.add("properties", properties);
        events.add(event);
        System.out.println("analytics event " + event.get("event").getAsString() + " " + properties);
        return ApiServer.Answer.ok(null);
    }

    private synchronized ApiServer.Answer events(ApiServer.Request r) {
        String name = r.param("event", "");
        JsonArray list = new JsonArray();
        for (JsonObject event : events) {
            if (name.isEmpty() || name.equals(event.get("event").getAsString())) {
                list.add(event);
            }
        }
        return ApiServer.Answer.ok(list);
    }
}
