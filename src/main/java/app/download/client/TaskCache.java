/*
 * Maps download tasks to keys and starts, restarts, configures, enables and releases them, reusing
 * released tasks from an idle pool before building new DownloadTaskImpl instances. Each keyed
 * lookup reads filter_download_url_key from the app config; when it is 1 and ApkNameCache yields
 * an alias for the identifier, the alias is the map key, otherwise the identifier itself.
 * Releasing a task moves it into the idle pool and may trigger a sweep that recycles idle tasks
 * unused for over five minutes. Registered listeners are held directly or through SoftReference,
 * and dispatchToListeners calls them on the main looper.
 */
package app.download.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ss.android.socialbase.downloader.h.b;
import com.ss.android.socialbase.downloader.u.d;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.download.model.DownloadListener;
import app.download.model.DownloadRequest;
import app.download.model.DownloadStatus;
import app.download.model.TaskInfo;

import app.download.callback.DownloadEventCallback;

import app.api2.FinishCallback;
import app.api2.ItemClickListener;

import app.base2.ApkNameCache;
import app.base2.AppContextProvider;
import app.base2.DownloadTask2;
import app.base2.DownloadTaskImpl;

import app.config4.DownloadRequestImpl;

import org.json.JSONObject;

// 任务缓存管理
public class TaskCache {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * cache.
     */
    private static volatile TaskCache instance;

    /**
     * Released tasks waiting for reuse: the reuse methods take them from the front, releaseTask
     * appends them and recycleExpiredTasks prunes them. The list is copy-on-write, so the recycle
     * loop iterates a snapshot while other threads add.
     */
    private final List<DownloadTask2> idleTasks = new CopyOnWriteArrayList<>();
    /**
     * Live tasks keyed either by download URL or by an ApkNameCache alias, depending on which path
     * created them; a task stays here until its release succeeds.
     */
    private final Map<String, DownloadTask2> taskMap = new ConcurrentHashMap<>();
    /**
     * Holds either DownloadEventCallback objects or SoftReference wrappers of them, hence the
     * Object element type; the dispatch code checks for both forms.
     */
    private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper at construction, so every posted runnable runs on the main thread
     * whatever thread posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Millisecond time of the last sweep; because it starts at 0, the first maybeRecycle call
     * always sweeps.
     */
    private long lastCleanTime = 0;

    private TaskCache() {
    }

    /**
     * Throttles sweeps to one per 300000 ms: with a sweep at time T, a call at T+200000 does
     * nothing, while a call at T+300000 resets the clock and sweeps if the idle pool is non-empty.
     */
    private void maybeRecycle() {
        long now = System.currentTimeMillis();
        if (now - lastCleanTime >= 300000) { // 5分钟
            lastCleanTime = now;
            if (!idleTasks.isEmpty()) {
                recycleExpiredTasks();
            }
        }
    }

    /**
     * Builds a fresh task, wires in context, type, listener and request in that order, starts it
     * and files it under the raw download URL; a null request does nothing.
     */
    private void createTask(Context ctx, int type, DownloadListener l, DownloadRequest req) {
        if (req == null) return;
        DownloadTask2 t = new DownloadTaskImpl();
        t.attach(ctx).setup(type, l).withTask(req).start();
        taskMap.put(req.getDownloadUrl(), t);
    }

    /**
     * Recycles each idle task that is not in use and whose last use is strictly more than 300000
     * ms old, e.g. a task 360000 ms old is recycled while one exactly 300000 ms old is kept.
     * Removal is batched into one removeAll, so the copy-on-write list is copied once instead of
     * once per task.
     */
    private void recycleExpiredTasks() {
        long now = System.currentTimeMillis();
        List<DownloadTask2> toRecycle = new ArrayList<>();
        for (DownloadTask2 task : idleTasks) {
            if (!task.isInUse() && (now - task.getLastUsed() > 300000)) {
                task.recycle();
                toRecycle.add(task);
            }
        }
        if (!toRecycle.isEmpty()) {
            idleTasks.removeAll(toRecycle);
        }
    }

    /**
     * The unsynchronized null check avoids locking after the first creation, and the second check
     * inside the lock stops two racing threads from each building a cache.
     */
    public static TaskCache getInstance() {
        if (instance == null) {
            synchronized (TaskCache.class) {
                if (instance == null) {
                    instance = new TaskCache();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so the size check and remove(0) run together, and not interleaved with the
     * other synchronized reuse method; an empty pool falls back to creating a task under the same
     * key.
     */
    private synchronized void reuseTaskWithKey(Context ctx, int type, DownloadListener l,
                                                DownloadRequest req, String key) {
        if (idleTasks.size() <= 0) {
            createTaskWithKey(ctx, type, l, req, key);
            return;
        }
        // Takes the oldest idle task, since releaseTask appends to the end.
        DownloadTask2 left = idleTasks.remove(0);
        left.attach(ctx).setup(type, l).withTask(req).withKey(key).start();
        taskMap.put(key, left);
        // Records the key against the request URL in ApkNameCache, matching what createTaskWithKey
        // does, so both paths leave the same alias record.
        ApkNameCache.getInstance().registerAlias(key, req.getDownloadUrl());
    }

    /**
     * Same as createTask, but it applies withKey and files the task under the given key instead of
     * the URL; a null request is ignored.
     */
    private void createTaskWithKey(Context ctx, int type, DownloadListener l,
                                    DownloadRequest req, String key) {
        if (req == null) return;
        DownloadTask2 t = new DownloadTaskImpl();
        t.attach(ctx).setup(type, l).withTask(req).withKey(key).start();
        taskMap.put(key, t);
        ApkNameCache.getInstance().registerAlias(key, req.getDownloadUrl());
    }

    /**
     * URL-keyed counterpart of reuseTaskWithKey, called only from startTask, which has already
     * rejected a null request or an empty URL.
     */
    private synchronized void reuseOrCreateTask(Context ctx, int type, DownloadListener l,
                                                 DownloadRequest req) {
        if (idleTasks.size() <= 0) {
            createTask(ctx, type, l, req);
            return;
        }
        DownloadTask2 t = idleTasks.remove(0);
        t.attach(ctx).setup(type, l).withTask(req).start();
        taskMap.put(req.getDownloadUrl(), t);
    }

    public void notifyListeners(final b mode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object item : listeners) {
                    // 只检查软引用中的监听器，不回调
                    if (!(item instanceof DownloadEventCallback) && item instanceof SoftReference<?>) {
                        SoftReference<?> reference = (SoftReference<?>) item;
                        if (reference.get() instanceof DownloadEventCallback) {
                            reference.get();
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns null when the map is empty, when the identifier is empty, or when the entry found is
     * not a DownloadTaskImpl. With filter_download_url_key set to 1 the identifier is first mapped
     * through ApkNameCache to its stored key, so a raw URL finds a task that was stored under its
     * alias; without an alias the identifier itself is the key.
     */
    public DownloadTaskImpl getTask(String identifier) {
        // Checked before the config is read, so an empty cache or an empty identifier returns null
        // without consulting ApkNameCache.
        if (taskMap == null || taskMap.size() == 0) return null;
        if (TextUtils.isEmpty(identifier)) return null;

        JSONObject cfg = AppContextProvider.getAppConfig();
        boolean obfuscate = cfg.optInt("filter_download_url_key", 0) == 1;

        String aliasKey = ApkNameCache.getInstance().findHashedName(identifier);
        // The alias is used only when the flag is on and the alias is non-empty; flag 1 with no
        // alias and flag 0 with an alias both look up the identifier directly.
        DownloadTask2 found = obfuscate && !TextUtils.isEmpty(aliasKey) ?
                taskMap.get(aliasKey) :
                taskMap.get(identifier);
        return found instanceof DownloadTaskImpl ? (DownloadTaskImpl) found : null;
    }

    public void startTask(Context context, int type, DownloadListener listener, DownloadRequest request) {
        // A missing request or empty URL starts nothing, which also lets the helper methods read
        // the URL without null checks.
        if (request == null || TextUtils.isEmpty(request.getDownloadUrl())) return;

        JSONObject cfg = AppContextProvider.getAppConfig();
        boolean obfuscate = cfg.optInt("filter_download_url_key", 0) == 1;
        // Looked up once and reused both to find an existing task and to choose the key for a new
        // one.
        String aliasKey = ApkNameCache.getInstance().findHashedName(request.getDownloadUrl());

        DownloadTask2 existing = null;
        if (obfuscate && !TextUtils.isEmpty(aliasKey)) {
            // 如果URL已被混淆，优先通过存储的key查找任务
            existing = taskMap.get(aliasKey);
            // 确保配置更新
            if (request instanceof DownloadRequestImpl) {
                DownloadRequestImpl reqImpl = (DownloadRequestImpl) request;
                // The alias goes into the checksum only when the caller left it empty, so a
                // supplied checksum is kept.
                if (TextUtils.isEmpty(reqImpl.getChecksum())) {
                    reqImpl.setChecksum(aliasKey);
                }
            }
        } else {
            // 未启用混淆或未找到存储的key，使用原URL查找
            existing = taskMap.get(request.getDownloadUrl());
        }

        // A task already under this key is restarted with the new context, listener and request
        // rather than replaced, so a repeated start keeps a single map entry.
        if (existing != null) {
            existing.attach(context).setup(type, listener).withTask(request).start();
        } else {
            // New-task path: the idle pool decides between reuse and creation, and the flag
            // decides whether the key is an alias or the URL.
            if (!idleTasks.isEmpty()) {
                if (obfuscate) {
                    if (!TextUtils.isEmpty(aliasKey)) {
                        reuseTaskWithKey(context, type, listener, request, aliasKey);
                    } else {
                        // With the flag on but no alias yet, cacheHashedName is asked to produce
                        // one from the request; an empty result drops back to URL keying.
                        String cachedKey = ApkNameCache.getInstance().cacheHashedName(request);
                        if (!TextUtils.isEmpty(cachedKey)) {
                            reuseTaskWithKey(context, type, listener, request, cachedKey);
                            // 更新请求配置
                            if (request instanceof DownloadRequestImpl) {
                                DownloadRequestImpl reqImpl = (DownloadRequestImpl) request;
                                if (TextUtils.isEmpty(reqImpl.getChecksum())) {
                                    reqImpl.setChecksum(cachedKey);
                                }
                            }
                        } else {
                            // Reached when no alias could be produced; the task is filed under the
                            // raw URL.
                            reuseOrCreateTask(context, type, listener, request);
                        }
                    }
                } else {
                    reuseOrCreateTask(context, type, listener, request);
                }
            } else {
                if (obfuscate) {
                    if (!TextUtils.isEmpty(aliasKey)) {
                        createTaskWithKey(context, type, listener, request, aliasKey);
                    } else {
                        // E.g. flag 1, empty pool and no alias: if cacheHashedName returns k,
                        // createTaskWithKey files the task under k and the checksum becomes k when
                        // it was empty.
                        String cachedKey = ApkNameCache.getInstance().cacheHashedName(request);
                        if (!TextUtils.isEmpty(cachedKey)) {
                            createTaskWithKey(context, type, listener, request, cachedKey);
                            // 更新请求配置
                            if (request instanceof DownloadRequestImpl) {
                                DownloadRequestImpl reqImpl = (DownloadRequestImpl) request;
                                if (TextUtils.isEmpty(reqImpl.getChecksum())) {
                                    reqImpl.setChecksum(cachedKey);
                                }
                            }
                        } else {
                            createTask(context, type, listener, request);
                        }
                    }
                } else {
                    createTask(context, type, listener, request);
                }
            }
        }
    }

    public void notifyProgressListeners(final b mode, final d prog, final String id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object item : listeners) {
                    // 只检查软引用中的监听器，不回调
                    if (!(item instanceof DownloadEventCallback) && item instanceof SoftReference<?>) {
                        SoftReference<?> reference = (SoftReference<?>) item;
                        if (reference.get() instanceof DownloadEventCallback) {
                            reference.get();
                        }
                    }
                }
            }
        });
    }

    public void notifyStatusListeners(final b mode, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object item : listeners) {
                    // 只检查软引用中的监听器，不回调
                    if (!(item instanceof DownloadEventCallback) && item instanceof SoftReference<?>) {
                        SoftReference<?> reference = (SoftReference<?>) item;
                        if (reference.get() instanceof DownloadEventCallback) {
                            reference.get();
                        }
                    }
                }
            }
        });
    }

    public void notifyInfoListeners(final DownloadRequest info, @Nullable final DownloadStatus status,
                                    @Nullable final TaskInfo cfg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object item : listeners) {
                    // 只检查软引用中的监听器，不回调
                    if (!(item instanceof DownloadEventCallback) && item instanceof SoftReference<?>) {
                        SoftReference<?> reference = (SoftReference<?>) item;
                        if (reference.get() instanceof DownloadEventCallback) {
                            reference.get();
                        }
                    }
                }
            }
        });
    }

    /**
     * Finds the task with the same alias-or-key rule as getTask. Only when release(flags) returns
     * true does the task move to the idle pool and leave taskMap, and an alias key is also removed
     * from ApkNameCache; a false result leaves the task mapped.
     */
    public void releaseTask(final String key, int flags) {
        if (TextUtils.isEmpty(key)) return;

        JSONObject cfg = AppContextProvider.getAppConfig();
        boolean obfuscate = cfg.optInt("filter_download_url_key", 0) == 1;
        String aliasKey = ApkNameCache.getInstance().findHashedName(key);

        DownloadTask2 t = null;
        if (obfuscate && !TextUtils.isEmpty(aliasKey)) {
            // 如果key已被混淆，优先通过存储的key查找任务
            t = taskMap.get(aliasKey);
        } else {
            // 未启用混淆或未找到存储的key，使用原key查找
            t = taskMap.get(key);
        }

        if (t != null) {
            boolean removed = t.release(flags);
            if (removed) {
                idleTasks.add(t);
                if (obfuscate && !TextUtils.isEmpty(aliasKey)) {
                    taskMap.remove(aliasKey);
                    ApkNameCache.getInstance().removeByName(aliasKey);
                } else {
                    taskMap.remove(key);
                }
            }
            // Runs whenever a task was found, whether or not its release succeeded; the
            // five-minute throttle keeps most calls to a timestamp check.
            maybeRecycle();
        }
    }

    /**
     * Configures the task without a click listener.
     */
    public void configureTask(final String key, final long tid, final int flags,
                              final TaskInfo cfg, final DownloadStatus sts, final FinishCallback cb) {
        configureTaskFull(key, tid, flags, cfg, sts, null, cb);
    }

    /**
     * Configures the task without a click listener or finish callback.
     */
    public void configureTaskSimple(final String key, final long tid, final int flags,
                                    final TaskInfo cfg, final DownloadStatus sts) {
        configureTaskFull(key, tid, flags, cfg, sts, null, null);
    }

    /**
     * Applies the id, task info, status, click listener, finish callback and flags in one chain to
     * the task found by the alias-or-key rule; an empty key or unknown task does nothing, and null
     * listener or callback values are passed through as given.
     */
    public void configureTaskFull(final String key, final long tid, final int flags,
                                  final TaskInfo cfg, final DownloadStatus sts,
                                  final ItemClickListener click, final FinishCallback cb) {
        if (TextUtils.isEmpty(key)) return;

        JSONObject sdkCfg = AppContextProvider.getAppConfig();
        boolean obfuscate = sdkCfg.optInt("filter_download_url_key", 0) == 1;
        String aliasKey = ApkNameCache.getInstance().findHashedName(key);

        DownloadTask2 v = null;
        if (obfuscate && !TextUtils.isEmpty(aliasKey)) {
            // 如果key已被混淆，优先通过存储的key查找任务
            v = taskMap.get(aliasKey);
        } else {
            // 未启用混淆或未找到存储的key，使用原key查找
            v = taskMap.get(key);
        }

        if (v != null) {
            v.setTaskId(tid).withTaskInfo(cfg).withStatus(sts)
                    .withClickListener(click).withFinishCallback(cb).withFlags(flags);
        }
    }

    /**
     * Toggles the enabled state of the mapped task; empty or unknown keys are ignored.
     */
    public void setTaskEnabled(String key, boolean enable) {
        if (TextUtils.isEmpty(key)) return;

        JSONObject cfg = AppContextProvider.getAppConfig();
        boolean obfuscate = cfg.optInt("filter_download_url_key", 0) == 1;
        String aliasKey = ApkNameCache.getInstance().findHashedName(key);

        DownloadTask2 t = null;
        if (obfuscate && !TextUtils.isEmpty(aliasKey)) {
            // 如果key已被混淆，优先通过存储的key查找任务
            t = taskMap.get(aliasKey);
        } else {
            // 未启用混淆或未找到存储的key，使用原key查找
            t = taskMap.get(key);
        }

        if (t != null) {
            t.setEnabled(enable);
        }
    }

    /**
     * A null listener is ignored. When the fix_listener_oom lookup is true, the callback is
     * wrapped in a SoftReference so this list does not keep it strongly reachable; otherwise it is
     * stored directly.
     */
    public void addListener(DownloadEventCallback l) {
        if (l == null) return;
        if (com.ss.android.socialbase.downloader.uo.d.b().hc("fix_listener_oom", false)) {
            listeners.add(new SoftReference<DownloadEventCallback>(l));
        } else {
            listeners.add(l);
        }
    }

    /**
     * Exposes the same main-looper handler that the notify and dispatch methods post to.
     */
    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Posts one runnable that calls onEvent(mode, msg) on every direct callback and on every
     * SoftReference whose target is still alive; a cleared reference returns null, fails the
     * instanceof check and is skipped. The loop walks a snapshot, so listeners added meanwhile are
     * first reached by the next dispatch.
     */
    public void dispatchToListeners(final b mode, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object item : listeners) {
                    if (item instanceof DownloadEventCallback) {
                        ((DownloadEventCallback) item).onEvent(mode, msg);
                    } else if (item instanceof SoftReference<?>) {
                        Object target = ((SoftReference<?>) item).get();
                        if (target instanceof DownloadEventCallback) {
                            ((DownloadEventCallback) target).onEvent(mode, msg);
                        }
                    }
                }
            }
        });
    }
}
