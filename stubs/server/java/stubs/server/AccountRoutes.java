/*
 * Stand-in routes of the app's API server for the account area (stubs/server, local runs and
 * tests): the preset avatar list, picture upload (multipart, kept in memory and served back), QR
 * authorisation of a login on another device, and exchanging points for goods by a shop's QR code.
 * Users, tokens and points are ClientState's; the avatars and goods come from data/account.json.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

class AccountRoutes {

    private final ClientState state;
    private final String baseUrl;
    private final JsonObject avatars;
    private final List<JsonObject> goods;
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** Login keys shown as QR codes by other devices: key -> token given once authorised ("" before). */
    private final Map<String, String> authorizeKeys = new HashMap<>();
    /** Exchanges waiting for confirmation: confirm code -> {userId, goodsId}. */
    private final Map<String, int[]> exchanges = new HashMap<>();

    private AccountRoutes(ClientState state, String baseUrl, Path dataDir) throws IOException {
        this.state = state;
        this.baseUrl = baseUrl;
        JsonObject doc = Catalog.read(dataDir, "account.json");
        avatars = JsonParser.parseString(ApiServer.GSON.toJson(doc.get("avatars")).replace("${baseUrl}", baseUrl)).getAsJsonObject();
        goods = Catalog.objects(doc, "goods");
    }

    static void register(Map<String, ApiServer.Route> routes, ClientState state, String baseUrl, Path dataDir) throws IOException {
        AccountRoutes a = new AccountRoutes(state, baseUrl, dataDir);
        routes.put("/api/ex/v3/user/avatarList", r -> ApiServer.Answer.ok(a.avatars));
        routes.put("/api/upload/doUpload.do", r -> a.upload(String.valueOf(r.headers.getFirst("Content-Type")), r.body));
        routes.put("/api/upload/file", r -> a.uploaded(r.param("name", "")));
        routes.put("/api/ex/v3/user/authorizeKey", r -> a.newAuthorizeKey());
        routes.put("/api/ex/v3/user/authorizeState", r -> a.authorizeState(r.param("authorizeKey", "")));
        routes.put("/api/ex/v3/user/authorize", r -> a.authorize(r.token(), r.param("authorizeKey", "")));
        routes.put("/api/point/smexchange", r -> a.exchange(r.token(), r.param("code", ""), r.intParam("goods_id", 0)));
        routes.put("/api/point/confirm_exchange", r -> a.confirmExchange(r.token(), r.param("confirm_code", "")));
    }

    /** Multipart form upload: each file part is kept and answered as {code, msg, items: [{url, name}]}. */
    private ApiServer.Answer upload(String contentType, byte[] body) throws IOException {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return ApiServer.Answer.fail(500, "not a multipart upload");
        }
        byte[] delimiter = ("--" + contentType.substring(at + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        JsonArray items = new JsonArray();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start + delimiter.length);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int f = headers.indexOf("filename=\"");
            if (f >= 0) {
                String original = headers.substring(f + 10, headers.indexOf('"', f + 10));
                byte[] data = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                String name = UUID.randomUUID().toString().replace("-", "") + original.substring(Math.max(0, original.lastIndexOf('.')));
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
                synchronized (uploads) {
                    uploads.put(name, data);
                }
                System.out.println("upload " + original + ": " + data.length + " bytes"
                        + (image == null ? ", not a picture" : ", picture " + image.getWidth() + "x" + image.getHeight()) + " -> " + name);
                JsonObject item = new JsonObject();
                item.addProperty("url", baseUrl + "/api/upload/file?name=" + name);
                item.addProperty("name", name);
                items.add(item);
            }
            start = next;
        }
        if (items.size() == 0) {
            return ApiServer.Answer.fail(500, "no file");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", "success");
        answer.add("items", items);
        return ApiServer.Answer.json(answer);
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private ApiServer.Answer uploaded(String name) {
        byte[] data;
        synchronized (uploads) {
            data = uploads.get(name);
        }
        return data == null ? ApiServer.Answer.fail(404, "no such file").status(404)
                : ApiServer.Answer.bytes(name.endsWith(".png") ? "image/png" : "image/jpeg", data);
    }

    /** Another device asks for a login key and shows it as the QR code /navigate/scan/login?code=KEY. */
    private ApiServer.Answer newAuthorizeKey() {
        String key = UUID.randomUUID().toString().replace("-", "");
        synchronized (state) {
            authorizeKeys.put(key, "");
        }
        JsonObject data = new JsonObject();
        data.addProperty("authorizeKey", key);
        data.addProperty("qrcode", "/navigate/scan/login?code=" + key);
        return ApiServer.Answer.ok(data);
    }

    /** The other device polls: the user it is logged in as, once a scanning user has authorised the key. */
    private ApiServer.Answer authorizeState(String key) {
        synchronized (state) {
            String token = authorizeKeys.get(key);
            if (token == null) {
                return ApiServer.Answer.fail(500, "二维码已失效");
            }
            JsonObject user = token.isEmpty() ? null : state.userOf(token);
            return user == null ? ApiServer.Answer.result(202, "等待扫码授权", null) : ApiServer.Answer.ok(state.userModel(user, token));
        }
    }

    private ApiServer.Answer authorize(String token, String key) {
        synchronized (state) {
            JsonObject user = state.userOf(token);
            if (user == null) {
                return ApiServer.Answer.fail(401, "请先登录");
            }
            if (!"".equals(authorizeKeys.get(key))) {
                return ApiServer.Answer.fail(500, "二维码已失效");
            }
            authorizeKeys.put(key, state.newToken(user));
            System.out.println("authorize: key " + key + " logged in as " + user.get("username").getAsString());
            return ApiServer.Answer.ok(null);
        }
    }

    private JsonObject findGoods(int id) {
        for (JsonObject g : goods) {
            if (g.get("id").getAsInt() == id) {
                return g;
            }
        }
        return null;
    }

    /** First step of a points exchange: checks the user's points and answers a confirm code. */
    private ApiServer.Answer exchange(String token, String code, int goodsId) {
        synchronized (state) {
            JsonObject user = state.userOf(token);
            if (user == null) {
                return ApiServer.Answer.fail(401, "请先登录");
            }
            JsonObject g = findGoods(goodsId);
            if (code.isEmpty() || g == null) {
                return ApiServer.Answer.fail(500, "兑换码无效");
            }
            if (user.get("point").getAsInt() < g.get("point").getAsInt()) {
                return ApiServer.Answer.fail(500, "积分不足");
            }
            String confirm = UUID.randomUUID().toString().replace("-", "");
            exchanges.put(confirm, new int[]{user.get("id").getAsInt(), goodsId});
            JsonObject data = new JsonObject();
            data.addProperty("confirm_code", confirm);
            return ApiServer.Answer.ok(data);
        }
    }

    /** Second step: the points are taken (once per confirm code). */
    private ApiServer.Answer confirmExchange(String token, String confirm) {
        synchronized (state) {
            JsonObject user = state.userOf(token);
            if (user == null) {
                return ApiServer.Answer.fail(401, "请先登录");
            }
            int[] exchange = exchanges.get(confirm);
            if (exchange == null || exchange[0] != user.get("id").getAsInt()) {
                return ApiServer.Answer.fail(500, "兑换已失效");
            }
            JsonObject g = findGoods(exchange[1]);
            int left = user.get("point").getAsInt() - g.get("point").getAsInt();
            if (left < 0) {
                return ApiServer.Answer.fail(500, "积分不足");
            }
            exchanges.remove(confirm);
            user.addProperty("point", left);
            System.out.println("exchange: " + user.get("username").getAsString() + " got " + g.get("name").getAsString() + ", " + left + " points left");
            return ApiServer.Answer.ok(null);
        }
    }
}
