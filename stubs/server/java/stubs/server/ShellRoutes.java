/*
 * Stand-in for the app's API server (local runs and tests): the routes of the shell and browser
 * jobs. The update APK (data/update.apk, a real APK of the release that version.json names, built by
 * aapt from a manifest of the app's package with versionCode 2), the policy pages the splash links
 * to, the web pages the in-app browser opens (sites of config.web.home and the search engines of
 * config.web.search: pages whose links point at the stand-in's videos). The analytics collector the
 * Umeng stand-in posts its events to is AdRoutes'.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ShellRoutes {

    private ShellRoutes() {
    }

    static void register(Map<String, ApiServer.Route> routes, Path dataDir, String baseUrl, Catalog catalog) throws IOException {
        byte[] apk = Files.readAllBytes(dataDir.resolve("update.apk"));
        routes.put("/download/update.apk", r -> ApiServer.Answer.bytes("application/vnd.android.package-archive", apk));

        routes.put("/static/agreement.html", r -> html("用户协议", "<p>欢迎使用本应用。使用本应用即表示您同意本协议。</p>"));
        routes.put("/static/privacy.html", r -> html("隐私政策", "<p>我们只收集提供服务所需的信息。</p>"));

        routes.put("/web/movies.html", r -> site(baseUrl, "影视资源站", catalog.list(Map.of()), "", false));
        routes.put("/web/shorts.html", r -> site(baseUrl, "短片集", catalog.list(Map.of("keyword", "纸飞机")), "", true));
        routes.put("/web/search", r -> {
            String q = r.param("q", "").trim();
            List<JsonObject> found = q.isEmpty() ? List.of() : catalog.list(Map.of("keyword", q));
            return site(baseUrl, "搜索：" + q, found, found.isEmpty() ? "<p>没有找到与“" + escape(q) + "”相关的内容</p>" : "",
                    "short".equals(r.param("type", "")));
        });
    }

    /**
     * A page listing titles, each with a link to its first episode's play list on this server;
     * magnet adds a magnet link per title in the page text as well.
     */
    private static ApiServer.Answer site(String baseUrl, String title, List<JsonObject> dramas, String note, boolean magnet) {
        StringBuilder body = new StringBuilder(note).append("<ul>\n");
        for (JsonObject d : dramas) {
            int id = d.get("id").getAsInt();
            String name = escape(d.get("name").getAsString());
            body.append("<li><a href=\"").append(baseUrl).append("/media/").append(id).append("/1.m3u8\">").append(name).append("</a>");
            if (magnet) {
                body.append(" magnet:?xt=urn:btih:").append(String.format("%040x", id)).append("&dn=").append(id);
            }
            body.append("</li>\n");
        }
        return html(title, body.append("</ul>").toString());
    }

    private static ApiServer.Answer html(String title, String body) {
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head>\n<body><h1>" + escape(title) + "</h1>\n" + body + "\n</body></html>\n";
        return ApiServer.Answer.bytes("text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
