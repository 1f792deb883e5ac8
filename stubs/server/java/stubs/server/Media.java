/*
 * Stand-in for the app's API server (local runs and tests): what the play and image URLs of the
 * stand-in data point at. /media/{dramaId}/{episode}.m3u8 is a text HLS play list of three
 * segments on this server; each /media/{dramaId}/{episode}/{n}.ts is a generated MPEG-TS payload of
 * null packets (valid transport stream framing, no picture). /img/{name}.png is a generated
 * one-colour picture (covers, avatars, category icons).
 */
package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.imageio.ImageIO;

class Media {

    private static final int SEGMENTS = 3;
    private static final int PACKETS_PER_SEGMENT = 64;

    static ApiServer.Answer media(String rest, Catalog catalog) {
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
                    return ApiServer.Answer.bytes("video/mp2t", segment());
                }
            }
        } catch (RuntimeException ignored) {
        }
        return ApiServer.Answer.fail(404, "no such media").status(404);
    }

    private static byte[] playList(String baseUrl, int dramaId, int episode) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int i = 0; i < SEGMENTS; i++) {
            sb.append("#EXTINF:10.0,\n").append(baseUrl).append("/media/").append(dramaId).append('/')
                    .append(episode).append('/').append(i).append(".ts\n");
        }
        sb.append("#EXT-X-ENDLIST\n");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] segment() {
        byte[] data = new byte[188 * PACKETS_PER_SEGMENT];
        Arrays.fill(data, (byte) 0xFF);
        for (int i = 0; i < PACKETS_PER_SEGMENT; i++) {
            int p = i * 188;
            data[p] = 0x47;               // sync byte
            data[p + 1] = 0x1F;           // PID 0x1FFF: null packet
            data[p + 2] = (byte) 0xFF;
            data[p + 3] = (byte) (0x10 | (i & 0x0F)); // payload only, continuity counter
        }
        return data;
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
