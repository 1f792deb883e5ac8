/*
 * Stand-in for the app's API server (local runs and tests): what the play and image URLs of the
 * stand-in data point at. /media/{dramaId}/{episode}.m3u8 is a text HLS play list of thirty
 * segments on this server; each /media/{dramaId}/{episode}/{n}.ts is data/media/clip.ts, a small real
 * MPEG-TS clip (2 s of H.264 test picture, 96x54, and an AAC tone, made with ffmpeg's test sources).
 * /img/{name}.png is a generated one-colour picture (covers, avatars, category icons).
 */
package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

class Media {

    private static final int SEGMENTS = 30;
    /** Length of data/media/clip.ts in seconds. */
    private static final String SEGMENT_SECONDS = "2.0";

    static ApiServer.Answer media(String rest, Catalog catalog) throws IOException {
        String[] parts = rest.replace(".m3u8", "").replace(".ts", "").split("/");
        try {
            int dramaId = Integer.parseInt(parts[0]);
            int episode = Integer.parseInt(parts[1]);
            if (catalog.hasEpisode(dramaId, episode)) {
                if (parts.length == 2 && rest.endsWith(".m3u8")) {
                    return ApiServer.Answer.bytes("application/vnd.apple.mpegurl", playList(catalog.baseUrl(), dramaId, episode));
                }
                int segment = Integer.parseInt(parts[2]);
                if (parts.length == 3 && rest.endsWith(".ts") && segment >= 0 && segment < SEGMENTS) {
                    return ApiServer.Answer.bytes("video/mp2t", Files.readAllBytes(catalog.dataDir.resolve("media/clip.ts")));
                }
            }
        } catch (RuntimeException ignored) {
        }
        return ApiServer.Answer.fail(404, "no such media").status(404);
    }

    private static byte[] playList(String baseUrl, int dramaId, int episode) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int i = 0; i < SEGMENTS; i++) {
            sb.append(i > 0 ? "#EXT-X-DISCONTINUITY\n" : "").append("#EXTINF:").append(SEGMENT_SECONDS).append(",\n").append(baseUrl).append("/media/").append(dramaId).append('/')
                    .append(episode).append('/').append(i).append(".ts\n");
        }
        sb.append("#EXT-X-ENDLIST\n");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    static ApiServer.Answer image(String name) throws IOException {
        if (!name.matches("[A-Za-z0-9_-]+\\.png")) {
            return ApiServer.Answer.fail(404, "no such image").status(404);
        }
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xFFFF) / 65535f, 0.45f, 0.85f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return ApiServer.Answer.bytes("image/png", out.toByteArray());
    }
}
