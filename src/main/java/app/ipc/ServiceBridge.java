/*
 * Maintains one process-wide binding to a remote download service and sends hc requests to it
 * through RemoteDownloader. sendOrQueue stamps each request, then either sends it at once when a
 * proxy exists or queues it and starts binding. onServiceConnected stores the proxy, and
 * flushPending replays the queue. The service action, package and process name are decoded from
 * the global config on the first bind. sendOrQueue and both connection callbacks change the queue
 * and the proxy only while holding the shared lock object.
 */
package app.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.component.utils.mq;
import com.ss.android.downloadlib.d.d.hc;

import java.util.ArrayList;
import java.util.List;

import app.base2.AppContextProvider;

import app.config3.StringCodec;

import org.json.JSONObject;

public class ServiceBridge {
    // 单例实例
    private static volatile ServiceBridge instance;
    // 远程服务代理
    public RemoteDownloader remoteService;
    // 上下文对象
    private Context appContext;
    private boolean autoBind = true;
    /**
     * Stored by bind and handed back to bind when sendOrQueue has to start a binding.
     */
    private boolean keepAlive = false;
    // 是否已准备好
    private volatile boolean ready = false;
    // 待处理的调用队列
    private final List<Pair<hc, RemoteCallback>> pendingCalls = new ArrayList<>();
    // 待处理的对象列表
    public final List<Object> pendingObjects = new ArrayList<>();
    // 服务连接对象
    private final ServiceConnection connection = new ServiceConnection() {
        // 服务连接成功回调
        @Override
        public void onServiceConnected(ComponentName name, IBinder serverBinder) {
            synchronized (lock) {
                // The proxy is set before flushing so queued requests reach the new service, and
                // flushing inside the lock stops a concurrent sendOrQueue from appending while the
                // list is being iterated.
                setReady(false);
                remoteService = RemoteDownloader.Stub.asInterface(serverBinder);
                flushPending();
                for (Object o : pendingObjects) {
                }
            }
        }

        // 服务断开连接回调
        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (lock) {
                setReady(false);
                // Clearing the proxy makes later sendOrQueue calls queue and rebind instead of
                // calling a disconnected binder.
                remoteService = null;
                for (Object o : pendingObjects) {
                }
            }
        }
    };
    // 服务动作
    private static String serviceAction = "";
    // 默认标签
    private String defaultTag = "";
    // 服务包名
    private static String servicePackage = "";
    // 进程名称，默认为应用包名
    private static String processName = "";
    // 同步锁
    public final Object lock = new Object();

    // 私有构造函数
    private ServiceBridge() {
    }

    // 获取单例实例
    public static ServiceBridge getInstance() {
        // Double-checked locking on the volatile field, so only the first callers contend for the
        // class lock.
        if (instance == null) {
            synchronized (ServiceBridge.class) {
                if (instance == null) {
                    instance = new ServiceBridge();
                }
            }
        }
        return instance;
    }

    // 刷新待处理队列
    public void flushPending() {
        // This expects remoteService to be non-null. A RemoteException for one request is handed
        // to mq.d and the loop continues. Every entry is cleared afterwards, so failed requests
        // are not retried.
        for (Pair<hc, RemoteCallback> pair : pendingCalls) {
            try {
                remoteService.sendRequest(pair.first, pair.second);
            } catch (RemoteException e) {
                mq.d(e);
            }
        }
        pendingCalls.clear();
    }

    // 检查是否已准备好
    public boolean isReady() {
        return ready;
    }

    // 构建服务Intent
    public Intent buildServiceIntent(Context context) {
        Intent serviceIntent = new Intent();
        serviceIntent.setAction(serviceAction);
        List<ResolveInfo> list = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        // Exactly one service must match the action; zero or several matches give null, and the
        // single match must also belong to servicePackage.
        if (list == null || list.size() != 1) {
            return null;
        }
        for (ResolveInfo info : list) {
            ServiceInfo serviceInfo = info.serviceInfo;
            String pkg = serviceInfo.packageName;
            String name = serviceInfo.name;
            if (servicePackage.equals(pkg)) {
                ComponentName component = new ComponentName(pkg, name);
                // Android rejects implicit intents for bindService, so the intent names the
                // resolved component explicitly.
                Intent intent = new Intent(serviceIntent);
                intent.setComponent(component);
                return intent;
            }
        }
        return null;
    }

    // 设置准备状态
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    // 发送请求或加入队列
    public void sendOrQueue(hc request, RemoteCallback callback) {
        synchronized (lock) {
            // Every request gets the process name, while the other field is filled with defaultTag
            // only when it is empty.
            request.OooO0oO = processName;
            if (TextUtils.isEmpty(request.OooO0oo)) {
                request.OooO0oo = defaultTag;
            }

            if (remoteService != null) {
                try {
                    remoteService.sendRequest(request, callback);
                } catch (RemoteException e) {
                    mq.d(e);
                }
            } else if (isReady() || bind(appContext, keepAlive)) {
                pendingCalls.add(Pair.create(request, callback));
            }
        }
    }

    // 绑定服务
    public boolean bind(Context context, boolean keepAlive) {
        // Decoding runs only while serviceAction is empty; the three values come from config keys
        // q, u and w, all using the salt from key s.
        if (TextUtils.isEmpty(serviceAction)) {
            JSONObject config = AppContextProvider.getConfig();
            String salt = config.optString("s");
            serviceAction = StringCodec.decodeXor(config.optString("q"), salt);
            servicePackage = StringCodec.decodeXor(config.optString("u"), salt);
            processName = StringCodec.decodeXor(config.optString("w"), salt);
        }

        // keepAlive is stored even when the context is null and nothing else happens.
        this.keepAlive = keepAlive;
        if (context == null) {
            return true;
        }
        appContext = context.getApplicationContext();
        // When the decoded process name is empty, the app's package name is used instead.
        if (TextUtils.isEmpty(processName)) {
            processName = appContext.getPackageName();
        }

        // When a proxy already exists or ready is set, this returns true without calling
        // bindService.
        if (remoteService == null && !isReady()) {
            Intent serviceIntent = buildServiceIntent(context);
            if (serviceIntent == null) {
                return false;
            }
            // BIND_AUTO_CREATE starts the service if needed, and BIND_WAIVE_PRIORITY keeps the
            // binding from raising the service's priority. A true result means binding has begun,
            // and the proxy arrives later in onServiceConnected.
            boolean res = appContext.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
            return res;
        }
        return true;
    }

    // 解绑服务
    public void unbind() {
        // unbindService is called only while a proxy is held, but both queues are cleared in every
        // case, discarding queued requests without calling their callbacks.
        if (remoteService != null) {
            appContext.unbindService(connection);
            remoteService = null;
        }
        pendingObjects.clear();
        pendingCalls.clear();
    }
}
