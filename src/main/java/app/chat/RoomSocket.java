/*
 * A WebSocket client for one room that passes its open, incoming text, close and error events to
 * the shared ChatClient, tagging closes and errors with its room id.
 */
package app.chat;

import com.galvivo.plugin.chat.MessageException;

import java.net.URI;
import java.util.Map;

import app.log2.Logger;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class RoomSocket extends WebSocketClient {
    private int roomId;

    public RoomSocket(int roomId, URI serverURI, Map<String, String> httpHeaders) {
        super(serverURI, httpHeaders);
        this.roomId = roomId;
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        ChatClient.getInstance().notifyConnected(roomId);
    }

    @Override
    public void onMessage(String s) {
        ChatClient.getInstance().onMessageReceived(s);
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void send(String s) {
        // Logged only after the library send returns.
        super.send(s);
        Logger.log("send:" + s);
    }

    @Override
    public void onClose(int i, String s, boolean b) {
        Logger.log("onClose", s);
        // Every close, whichever side starts it, reaches the room's registered listeners as an
        // error that carries the close reason.
        ChatClient.getInstance().notifyError(roomId, new MessageException(s));
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        ChatClient.getInstance().notifyError(roomId, new MessageException(e));
    }

}
