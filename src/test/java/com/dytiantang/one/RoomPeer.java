package com.dytiantang.one;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The other member of a watch room in the tests: a second device's client on the room socket the app
 * found (DefaultUrls.socketUrl), speaking the same lines as the app's CIM client (which is one per
 * process, as the SDK's is).
 */
class RoomPeer implements Closeable {
    private final Socket socket;
    private final OutputStream out;
    private final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();

    RoomPeer(String socketUrl) throws IOException {
        URI uri = URI.create(socketUrl);
        socket = new Socket(uri.getHost(), uri.getPort());
        out = socket.getOutputStream();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) received.add(JsonParser.parseString(line).getAsJsonObject());
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** Sends a body: key, then field name and value pairs. */
    void send(String key, String... fields) throws IOException {
        JsonObject data = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) data.addProperty(fields[i], fields[i + 1]);
        JsonObject body = new JsonObject();
        body.addProperty("type", "sent");
        body.addProperty("key", key);
        body.add("data", data);
        out.write((body + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** The next reply or message whose key or action is the given one; the body's fields come as "extra". */
    JsonObject next(String keyOrAction) throws InterruptedException {
        for (JsonObject json; (json = received.poll(20, TimeUnit.SECONDS)) != null; ) {
            String name = json.has("action") ? json.get("action").getAsString() : json.get("key").getAsString();
            if (name.equals(keyOrAction)) {
                if (json.has("extra")) json.add("extra", JsonParser.parseString(json.get("extra").getAsString()));
                return json;
            }
        }
        throw new AssertionError("no " + keyOrAction);
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
