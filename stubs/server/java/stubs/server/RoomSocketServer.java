/*
 * Stand-in for the app's watch-together room socket server (local runs and tests): the server end
 * of the CIM client in stubs/java/com/farsunset/cim, one JSON object per line over TCP on
 * 127.0.0.1 (the port is the system's choice; the "watchTogether" plugin answer names it).
 * "client_bind" joins a room (the room must exist, and a room with a password wants it unless the
 * binder created the room) and gets a reply {type:reply, key, code, message}; every other body
 * (chat_room_message, video_control, newcomer, user_exit, dissolve) is relayed to the other members
 * of the room as {type:message, action: key, content, sender, extra: the body's fields as JSON}.
 * A creator's "dissolve" also takes the room off the list.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

class RoomSocketServer {

    private final ServerSocket server;
    private final ClientState state;
    private final List<Member> members = new CopyOnWriteArrayList<>();
    private final AtomicLong messageIds = new AtomicLong();

    /** One connected client, in a room once its bind was accepted. */
    private static class Member {
        final Socket socket;
        final OutputStream out;
        volatile String roomId;
        volatile String uid = "";

        Member(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(JsonObject json) {
            try {
                out.write((ApiServer.GSON.toJson(json) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    RoomSocketServer(ClientState state) throws IOException {
        this.state = state;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "room-socket-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** The address the app reads as its room socket URL (it takes host and port from it). */
    String url() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Member m : members) {
            m.close();
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Member member = new Member(server.accept());
                members.add(member);
                Thread reader = new Thread(() -> read(member), "room-socket-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Member member) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(member.socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    handle(member, JsonParser.parseString(line).getAsJsonObject());
                }
            }
        } catch (IOException | RuntimeException e) {
            // a broken line or a dropped client ends this member
        } finally {
            members.remove(member);
            member.close();
        }
    }

    private static String field(JsonObject data, String key) {
        JsonElement value = data.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private void handle(Member member, JsonObject json) {
        if (!"sent".equals(field(json, "type"))) {
            return;
        }
        String key = field(json, "key");
        JsonObject data = json.has("data") ? json.getAsJsonObject("data") : new JsonObject();
        String roomId = field(data, "roomId");
        System.out.println("ROOM SOCKET " + key + " room " + roomId + " uid " + field(data, "uid"));
        if ("client_bind".equals(key)) {
            bind(member, roomId, field(data, "uid"), field(data, "roomPwd"));
            return;
        }
        if (member.roomId == null || !member.roomId.equals(roomId)) {
            return;
        }
        relay(member, key, data);
        if ("user_exit".equals(key)) {
            member.roomId = null;
        } else if ("dissolve".equals(key) && state.removeRoom(parseLong(roomId), parseLong(member.uid))) {
            for (Member m : members) {
                if (roomId.equals(m.roomId)) {
                    m.roomId = null;
                }
            }
        }
    }

    private void bind(Member member, String roomId, String uid, String password) {
        JsonObject room = state.findRoom(parseLong(roomId));
        String code = "200";
        String message = "success";
        if (room == null) {
            code = "404";
            message = "房间不存在";
        } else if (!room.get("roomPwd").getAsString().isEmpty()
                && !room.get("creatorId").getAsString().equals(uid)
                && !room.get("roomPwd").getAsString().equals(password)) {
            code = "403";
            message = "房间密码错误";
        }
        if ("200".equals(code)) {
            member.roomId = roomId;
            member.uid = uid;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("type", "reply");
        reply.addProperty("key", "client_bind");
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.addProperty("timestamp", System.currentTimeMillis());
        member.send(reply);
    }

    private void relay(Member from, String key, JsonObject data) {
        JsonObject message = new JsonObject();
        message.addProperty("type", "message");
        message.addProperty("id", messageIds.incrementAndGet());
        message.addProperty("action", key);
        message.addProperty("content", field(data, "content"));
        message.addProperty("sender", from.uid);
        message.addProperty("receiver", from.roomId);
        message.addProperty("extra", ApiServer.GSON.toJson(data));
        message.addProperty("timestamp", System.currentTimeMillis());
        List<Member> others = new ArrayList<>();
        for (Member m : members) {
            if (m != from && from.roomId.equals(m.roomId)) {
                others.add(m);
            }
        }
        for (Member m : others) {
            m.send(message);
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
