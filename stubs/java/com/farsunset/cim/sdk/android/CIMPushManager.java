package com.farsunset.cim.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.farsunset.cim.sdk.android.model.SentBody;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the CIM chat socket SDK's client entry point (com.farsunset.cim.sdk.android, not
 * served by any registry; the real SDK runs a push service speaking its own protobuf frames). This
 * one keeps a plain TCP socket to the host/port the app passes and speaks one JSON object per line
 * (UTF-8): out go SentBody lines ({"type":"sent","key":..,"data":{..}}) and heartbeat
 * {"type":"pong"}; in come {"type":"reply",..} (ReplyBody), {"type":"message",..} (Message) and
 * {"type":"ping"} (answered with a pong). Every event reaches CIMListenerManager's listeners on
 * the main thread. Only the members the app calls are here.
 */
public class CIMPushManager {

    private static final String TAG = "CIMPushManager";
    /** The SDK's default socket port, used when the app's URL carries none (port -1). */
    private static final int DEFAULT_PORT = 23456;
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "cim-writer");
        t.setDaemon(true);
        return t;
    });

    private static volatile Socket socket;
    private static volatile OutputStream output;
    private static volatile boolean connecting;
    private static volatile boolean destroyed;
    private static volatile boolean loggerEnabled;
    private static String lastHost;
    private static int lastPort;

    private CIMPushManager() {
    }

    public static void connect(Context context, String host, int port) {
        if (host == null || host.isEmpty()) {
            log("connect: no host");
            MAIN.post(CIMListenerManager::notifyOnConnectFailed);
            return;
        }
        synchronized (CIMPushManager.class) {
            lastHost = host;
            lastPort = port > 0 ? port : DEFAULT_PORT;
            destroyed = false;
            if (connecting || isConnected(context)) {
                return;
            }
            connecting = true;
        }
        final String h = lastHost;
        final int p = lastPort;
        Thread reader = new Thread(() -> run(h, p), "cim-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private static void run(String host, int port) {
        Socket s = new Socket();
        try {
            log("connect " + host + ":" + port);
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            s.setKeepAlive(true);
            socket = s;
            output = s.getOutputStream();
        } catch (IOException e) {
            log("connect failed: " + e);
            closeQuietly(s);
            connecting = false;
            MAIN.post(CIMListenerManager::notifyOnConnectFailed);
            return;
        }
        connecting = false;
        // No account is bound automatically: the app sends its own "client_bind" body.
        MAIN.post(() -> CIMListenerManager.notifyOnConnectFinished(false));
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                handleLine(line);
            }
        } catch (IOException e) {
            log("read ended: " + e);
        } finally {
            closeQuietly(s);
            if (socket == s) {
                socket = null;
                output = null;
            }
            MAIN.post(CIMListenerManager::notifyOnConnectionClosed);
        }
    }

    private static void handleLine(String line) {
        if (line.trim().isEmpty()) {
            return;
        }
        log("<< " + line);
        try {
            JSONObject json = new JSONObject(line);
            String type = json.optString("type");
            if ("reply".equals(type)) {
                final ReplyBody body = ReplyBody.fromJson(json);
                MAIN.post(() -> CIMListenerManager.notifyOnReplyReceived(body));
            } else if ("message".equals(type)) {
                final Message message = Message.fromJson(json);
                MAIN.post(() -> CIMListenerManager.notifyOnMessageReceived(message));
            } else if ("ping".equals(type)) {
                write("{\"type\":\"pong\"}");
            }
        } catch (Exception e) {
            log("bad line: " + e);
        }
    }

    public static void sendRequest(Context context, final SentBody body) {
        if (body == null || !isConnected(context)) {
            log("sendRequest dropped (not connected): " + body);
            return;
        }
        WRITER.execute(() -> {
            if (writeNow(body.toString())) {
                MAIN.post(() -> CIMListenerManager.notifyOnSendFinished(body));
            }
        });
    }

    /** Sends a heartbeat so the server keeps the connection. */
    public static void pong(Context context) {
        if (isConnected(context)) {
            write("{\"type\":\"pong\"}");
        }
    }

    public static boolean isConnected(Context context) {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /** Reconnects to the last host/port after a drop, unless destroyed. */
    public static void resume(Context context) {
        String host;
        int port;
        synchronized (CIMPushManager.class) {
            host = lastHost;
            port = lastPort;
        }
        if (!destroyed && host != null && !isConnected(context)) {
            connect(context, host, port);
        }
    }

    public static void destroy(Context context) {
        destroyed = true;
        Socket s = socket;
        OutputStream out = output;
        socket = null;
        WRITER.execute(() -> { // after the requests sent before it (a room's user_exit), as one connection keeps their order
            if (output == out) {
                output = null;
            }
            closeQuietly(s);
        });
    }

    public static void setLoggerEnable(Context context, boolean enable) {
        loggerEnabled = enable;
    }

    private static void write(final String line) {
        WRITER.execute(() -> writeNow(line));
    }

    private static boolean writeNow(String line) {
        OutputStream out = output;
        if (out == null) {
            return false;
        }
        try {
            log(">> " + line);
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            log("write failed: " + e);
            closeQuietly(socket);
            return false;
        }
    }

    private static void closeQuietly(Socket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    private static void log(String msg) {
        if (loggerEnabled) {
            Log.d(TAG, msg);
        }
    }
}
