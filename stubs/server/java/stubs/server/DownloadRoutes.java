/*
 * Stand-in for the app's API server (local runs and tests): the downloads' routes. /files/{name}
 * serves small real files: an .apk (a zip holding an app package's entries), a .torrent (a
 * bencoded torrent whose info lists two episodes and a text file, only the text file when the name
 * starts with "no-video", pointing at this server's tracker address) and a .ts clip (MPEG-TS null
 * packets), each made from its name. /stub/fail?path=&times= makes the next `times` requests of
 * that path answer 500, so a download can fail on request; the path answers as before afterwards.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonObject;

class DownloadRoutes {

    static void register(Map<String, ApiServer.Route> routes, String baseUrl) {
        routes.put("/stub/fail", r -> {
            String path = r.param("path", "");
            AtomicInteger left = new AtomicInteger(r.intParam("times", 1));
            synchronized (routes) {
                ApiServer.Route own = routes.get(path);
                routes.put(path, failing -> {
                    if (left.decrementAndGet() <= 0) {
                        synchronized (routes) {
                            if (own == null) routes.remove(path); else routes.put(path, own);
                        }
                    }
                    return ApiServer.Answer.fail(500, "failed on request").status(500);
                });
            }
            JsonObject data = new JsonObject();
            data.addProperty("path", path);
            data.addProperty("times", left.get());
            return ApiServer.Answer.ok(data);
        });
    }

    /** A file under /files/; 404 when the name is not one this server makes. */
    static ApiServer.Answer file(String name, String baseUrl) throws IOException {
        if (!name.matches("[A-Za-z0-9_-]+\\.(apk|torrent|ts)")) {
            return ApiServer.Answer.fail(404, "no such file").status(404);
        }
        String stem = name.substring(0, name.lastIndexOf('.'));
        if (name.endsWith(".apk")) {
            return ApiServer.Answer.bytes("application/vnd.android.package-archive", apk(stem));
        }
        if (name.endsWith(".torrent")) {
            return ApiServer.Answer.bytes("application/x-bittorrent", torrent(stem, baseUrl));
        }
        return ApiServer.Answer.bytes("video/mp2t", clip(256));
    }

    private static byte[] apk(String stem) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.example." + stem.replace('-', '_') + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write("dex\n035\0".getBytes(StandardCharsets.ISO_8859_1));
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write("Manifest-Version: 1.0\r\n".getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** A multi-file torrent: info.name = stem, two episodes (none for "no-video...") and a text file; pieces of zeros. */
    private static byte[] torrent(String stem, String baseUrl) {
        StringBuilder files = new StringBuilder("l");
        String[][] list = stem.startsWith("no-video") ? new String[][] {{"readme.txt", "120"}}
                : new String[][] {{"EP01.mp4", "1048576"}, {"EP02.mp4", "2097152"}, {"readme.txt", "120"}};
        for (String[] f : list) {
            files.append("d6:lengthi").append(f[1]).append("e4:pathl").append(str(f[0])).append("ee");
        }
        files.append("e");
        StringBuilder pieces = new StringBuilder();
        for (int i = 0; i < 20 * 12; i++) {
            pieces.append('\0');
        }
        String info = "d5:files" + files + "4:name" + str(stem) + "12:piece lengthi262144e6:pieces" + str(pieces.toString()) + "e";
        String doc = "d8:announce" + str(baseUrl + "/announce") + "4:info" + info + "e";
        return doc.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String str(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1).length + ":" + s;
    }

    /** MPEG-TS null packets: valid framing, no picture. */
    static byte[] clip(int packets) {
        byte[] data = new byte[188 * packets];
        for (int i = 0; i < packets; i++) {
            int p = i * 188;
            data[p] = 0x47;
            data[p + 1] = 0x1F;
            data[p + 2] = (byte) 0xFF;
            data[p + 3] = (byte) (0x10 | (i & 0x0F));
            for (int j = 4; j < 188; j++) {
                data[p + j] = (byte) 0xFF;
            }
        }
        return data;
    }
}
