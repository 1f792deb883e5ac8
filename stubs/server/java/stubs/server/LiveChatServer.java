/*
 * Stand-in for the app's live-room chat server (local runs and tests): a websocket server
 * (Java-WebSocket) on 127.0.0.1, port of the system's choice (config.room.config names it). It
 * speaks the app's chat messages (chat.ChatMessage as JSON: mType, mCode, mMsg, rId, uData, mData,
 * mCallId). A call (mType 2) with mCode 0 joins room rId and mCode 1 leaves it: the caller gets the
 * call back with the room's online count in mData ({"count":n}) and the other members get a room
 * event (mType 1) saying so. Every other message of a member is relayed to the other members of
 * its room as it came.
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class LiveChatServer extends WebSocketServer {

    private final Map<WebSocket, Integer> roomOf = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    LiveChatServer() throws InterruptedException {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
        start();
        started.await(10, TimeUnit.SECONDS);
    }

    String url() {
        return "ws://127.0.0.1:" + getPort() + "/chat";
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        roomOf.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn != null) {
            roomOf.remove(conn);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject msg;
        try {
            msg = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        int type = msg.has("mType") ? msg.get("mType").getAsInt() : 0;
        int code = msg.has("mCode") ? msg.get("mCode").getAsInt() : 0;
        int roomId = msg.has("rId") ? msg.get("rId").getAsInt() : -1;
        System.out.println("LIVE CHAT type " + type + " code " + code + " room " + roomId);
        if (type == 2 && (code == 0 || code == 1)) {
            if (code == 0) {
                roomOf.put(conn, roomId);
            } else {
                roomOf.remove(conn);
            }
            JsonObject count = new JsonObject();
            count.addProperty("count", members(roomId));
            msg.addProperty("mData", count.toString());
            conn.send(msg.toString());
            JsonObject event = new JsonObject();
            event.addProperty("mType", 1);
            event.addProperty("mCode", code);
            event.addProperty("mMsg", code == 0 ? "进入直播间" : "离开直播间");
            event.addProperty("mTime", System.currentTimeMillis());
            event.addProperty("rId", roomId);
            event.add("uData", msg.get("uData"));
            event.addProperty("mData", count.toString());
            toOthers(conn, roomId, event.toString());
        } else if (Integer.valueOf(roomId).equals(roomOf.get(conn))) {
            toOthers(conn, roomId, text);
        }
    }

    private int members(int roomId) {
        int n = 0;
        for (Integer room : roomOf.values()) {
            if (room == roomId) {
                n++;
            }
        }
        return n;
    }

    private void toOthers(WebSocket from, int roomId, String text) {
        for (Map.Entry<WebSocket, Integer> e : roomOf.entrySet()) {
            if (e.getKey() != from && e.getValue() == roomId && e.getKey().isOpen()) {
                e.getKey().send(text);
            }
        }
    }
}
