/*
 * Keeps one websocket per room and routes both outgoing requests and incoming frames. enterRoom
 * and exitRoom run on the ThreadManager pool. Entering replaces any old socket for the room,
 * connects while blocking, registers the listener and sends a join request. Exiting sends a leave
 * request and then closes the socket. Requests that need a reply get an id from a static counter
 * and wait in pendingRequests. A type-2 reply from the signed-in user completes them, while a
 * heartbeat tick every heartbeatInterval ms fails the ones older than requestTimeout. Incoming
 * frames are parsed and handed to CallbackRegistry according to their type.
 */
package app.chat;

import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galvivo.plugin.chat.MessageException;
import com.galvivo.plugin.provider.IChatProvider;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.common.WeakHandler;
import app.di.PluginManager;

import chat.ChatHelper;
import chat.ChatListener;
import chat.ChatMessage;

import json.JsonHelper;

import app.log2.Logger;

import thread.ThreadManager;

public class ChatClient implements WeakHandler.MessageListener {

    /**
     * Timeouts are checked only on heartbeat ticks, so a request may wait up to requestTimeout
     * plus heartbeatInterval (about 4000 ms with these values) before it is failed.
     */
    private int requestTimeout = 2000;
    private int heartbeatInterval = 2000;
    private final int mode = JOIN_MODE;
    private static ChatClient instance;
    private static final int JOIN_MODE = 1;
    /**
     * Static, so ids stay unique across instances; the first id issued is 1001. Each id keys
     * pendingRequests and is sent as the message's callId.
     */
    private static int callIdSeed = 1000;

    private WeakHandler heartbeatHandler;
    /**
     * One instance serves the join request of every room, so it carries no per-room state.
     */
    private JoinCallback callback = new JoinCallback(this);
    private Map<Integer, RoomSocket> sockets;
    private SparseArray<PendingRequest> pendingRequests;
    private final MessageFactory messageBuilder;
    private final IChatProvider chatProvider;

    /**
     * Expired keys are collected first and removed in a second loop, because removing from the
     * SparseArray while walking it by index would shift later entries.
     */
    private void checkTimeouts() {
        if (pendingRequests == null || pendingRequests.size() == 0) return;
        Set<Integer> timeouts = new HashSet<>();
        for (int i = 0; i < pendingRequests.size(); i++) {
            int key = pendingRequests.keyAt(i);
            PendingRequest request = pendingRequests.get(key);
            // The time elapsed since creation is compared with requestTimeout.
            if (System.currentTimeMillis() - request.createdAt > requestTimeout) {
                timeouts.add(key);
            }
        }
        for (Integer key : timeouts) {
            PendingRequest pendingRequest = pendingRequests.get(key);
            pendingRequests.remove(key);
            // The request is removed before onError runs, so a late reply carrying its call id
            // finds nothing in completePending.
            pendingRequest.onError(new MessageException("调用超时"));
        }
        timeouts.clear();
    }

    public ChatClient() {
        chatProvider = (IChatProvider) PluginManager.getInstance().findPlugin(IChatProvider.class);
        sockets = new HashMap<>();
        messageBuilder = new MessageFactory();
        pendingRequests = new SparseArray<>();
        heartbeatHandler = new WeakHandler(this);
        // Starts the heartbeat with message what=1; handleMessage posts it again on each tick, so
        // the ticks continue.
        heartbeatHandler.sendEmptyMessageDelayed(1, heartbeatInterval);
    }

    private int addPendingRequest(PendingRequest request) {
        // Incremented before use, so each call gets a new id.
        callIdSeed++;
        // The timeout runs from the send, as the shared JoinCallback is reused for every join.
        request.createdAt = System.currentTimeMillis();
        pendingRequests.put(callIdSeed, request);
        return callIdSeed;
    }

    public static ChatClient getInstance() {
        if (instance == null) {
            synchronized (ChatClient.class) {
                if (instance == null) {
                    instance = new ChatClient();
                }
            }
        }
        return instance;
    }

    /**
     * Headers for the websocket handshake; without a chat provider the map is empty.
     */
    private Map<String, String> buildAuthHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (chatProvider != null) {
            headers.put("token", chatProvider.getToken());
        }
        return headers;
    }

    final void notifySendFailure(ChatMessage msg, MessageException e) {
        // A timed-out join has no message (JoinCallback.onError passes null), so no room to tell.
        if (msg == null) {
            return;
        }
        CallbackRegistry.getInstance().notifyMessageError(msg.getRId(), msg, e);
    }

    /**
     * The chat server's address from the plugin's configuration. Null without a provider; without
     * an address it throws, so enterRoom's catch swallows the failure and no socket connects.
     */
    private URI buildUri() throws URISyntaxException {
        if (chatProvider == null) {
            return null;
        }
        ChatHelper configuration = chatProvider.getConfiguration();
        if (configuration == null || TextUtils.isEmpty(configuration.getUrl())) {
            throw new URISyntaxException("", "chat server address not configured");
        }
        return new URI(configuration.getUrl());
    }

    /**
     * Shows the configured notice at the top of the room's chat, as a tip (type 4) message.
     */
    private void configureProvider(final int roomId) {
        if (chatProvider == null) {
            return;
        }
        ChatHelper configuration = chatProvider.getConfiguration();
        if (configuration == null || TextUtils.isEmpty(configuration.getTopMsg())) {
            return;
        }
        ChatMessage tip = new ChatMessage();
        tip.setType(4);
        tip.setRId(roomId);
        tip.setMsg(configuration.getTopMsg());
        tip.setTime(System.currentTimeMillis());
        CallbackRegistry.getInstance().notifyRoomMessage(roomId, tip);
    }

    public void exitRoom(final int roomId) {
        ThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // If no socket exists for the room, only its callbacks are removed.
                final RoomSocket socket = sockets.get(roomId);
                if (socket == null) {
                    CallbackRegistry.getInstance().removeRoom(roomId);
                    return;
                }
                // Leave request with code 1; enterRoom's join request uses code 0.
                ChatMessage message = messageBuilder.buildMessage(roomId, 1);
                sendWithCallback(message, new PendingRequest() {
                    @Override
                    public void onResponse(ChatMessage data) {
                        socket.close();
                    }

                    @Override
                    public void onError(MessageException e) {
                        socket.close();
                    }
                });
                // The socket is dropped and closed right after the leave request is sent, not
                // after its reply arrives. The pending callbacks close it again if they run.
                sockets.remove(roomId);
                socket.close();
                CallbackRegistry.getInstance().removeRoom(roomId);
                Logger.log("exitRoom=" + roomId + " socket cache size=" + sockets.size());
            }
        });
    }

    public void enterRoom(final int roomId, final ChatListener listener) {
        ThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any earlier socket for this room is closed and removed first, so a repeated
                    // enterRoom reconnects with a new socket.
                    if (sockets.get(roomId) != null) {
                        try {
                            if (sockets.get(roomId).isOpen()) {
                                sockets.get(roomId).close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sockets.remove(roomId);
                    }
                    // A failure while building or connecting the socket goes to the outer catch.
                    // The listener passed in is told directly there, since it is not registered
                    // yet.
                    sockets.put(roomId, new RoomSocket(roomId, buildUri(), buildAuthHeaders()));
                    // Blocks this pool thread until the handshake ends, and returns whether the
                    // socket opened.
                    boolean isSuccess = sockets.get(roomId).connectBlocking();
                    if (isSuccess) {
                        // The listener is registered before the room is reported connected, so
                        // this listener receives that onStart; RoomSocket.onOpen also
                        // reports it.
                        CallbackRegistry.getInstance().addCallback(roomId, listener);
                        notifyConnected(roomId);
                        configureProvider(roomId);
                        // The join request's reply is a type-2 frame from this user, which
                        // onMessageReceived sends to completePending by its call id.
                        sendWithCallback(messageBuilder.buildMessage(roomId, 0), callback);
                    } else {
                        // The new listener was never registered, so only listeners already
                        // registered for this room hear this error.
                        notifyError(roomId, new MessageException("连接出错"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onException(new MessageException(e));
                }
            }
        });
    }

    public void notifyError(int roomId, MessageException e) {
        CallbackRegistry.getInstance().notifyRoomError(roomId, e);
    }

    public void notifyConnected(int roomId) {
        CallbackRegistry.getInstance().notifyRoomConnected(roomId);
    }

    public void completePending(ChatMessage data) {
        if (data == null) {
            return;
        }
        // The entry is looked up and removed, so one reply completes it only once.
        PendingRequest pendingRequest = pendingRequests.get(data.getCallId());
        pendingRequests.remove(data.getCallId());
        if (pendingRequest == null) {
            return;
        }
        pendingRequest.onResponse(data);
    }

    /**
     * Called from socket threads with each raw frame. Type 1 frames from other users reach
     * listeners as events. The user's own type 1 frames are skipped, because sendMessage already
     * reported them through notifyRoomUpdate. Type 0 frames reach listeners as messages. Type 2
     * frames from this user complete a pending request. Parse failures are printed and dropped.
     */
    public void onMessageReceived(String message) {
        Logger.log("notifyMessageReceived:" + message);
        if (TextUtils.isEmpty(message)) return;
        try {
            ChatMessage msg = JsonHelper.getInstance().fromJson(message, ChatMessage.class);
            // Applied before dispatch, so listeners see this user's frames marked local.
            messageBuilder.handleAck(msg);
            if (msg.getType() == 1) {
                if (!messageBuilder.isSelfMessage(msg)) {
                    CallbackRegistry.getInstance().notifyRoomEvent(msg.getRId(), msg);
                }
            }
            if (msg.getType() == 0) {
                CallbackRegistry.getInstance().notifyRoomMessage(msg.getRId(), msg);
            }
            if (msg.getType() == 2) {
                if (messageBuilder.isSelfMessage(msg)) {
                    completePending(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendMessage(ChatMessage data) {
        // Only negative room ids are rejected; room 0 passes.
        if (data.getRId() < 0) throw new RuntimeException("data.getRId() must be set!");
        if (data.getUser() == null) {
            messageBuilder.fillSender(data);
        }
        // Without a socket for the room, the message is neither reported nor sent.
        if (sockets.get(data.getRId()) != null) {
            data.setType(1);
            data.setCode(2);
            CallbackRegistry.getInstance().notifyRoomUpdate(data.getRId(), data);
            sockets.get(data.getRId()).send(data.toString());
        }
    }

    public void sendWithCallback(ChatMessage data, PendingRequest request) {
        if (data.getRId() < 0) throw new RuntimeException("data.getRId() must be set!");
        if (data.getUser() == null) {
            messageBuilder.fillSender(data);
        }
        // The request is registered even when the room has no socket; it then ends only through
        // the heartbeat timeout.
        int pendingKey = addPendingRequest(request);
        data.setCallId(pendingKey);
        data.setType(2);
        if (sockets.get(data.getRId()) != null) {
            sockets.get(data.getRId()).send(data.toString());
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // The next tick is scheduled before the timeout scan runs.
            heartbeatHandler.sendEmptyMessageDelayed(1, heartbeatInterval);
            checkTimeouts();
        }
    }

    /**
     * An inner class, so each instance belongs to a ChatClient. The default onError only prints
     * the stack trace.
     */
    public abstract class PendingRequest {
        /**
         * Set when the request is built and again when it is registered for sending.
         */
        public long createdAt = System.currentTimeMillis();

        abstract void onResponse(ChatMessage data);

        void onError(MessageException e) {
            e.printStackTrace();
        }
    }
}
