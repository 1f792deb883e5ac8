/*
 * Clears app storage and creates OkHttp's response cache. Both clearing methods delete a directory
 * inside an Observable, pass it through RxTransformers.ioToMainObservable and then report to an
 * optional callback. createHttpCache puts its cache inside the same cache directory that
 * clearCache deletes.
 */
package app.network;

import android.content.Context;

import app.common.AppContext;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;

import app.url.FileUtils;

import okhttp3.Cache;

public class CacheManager {

    public interface ClearCallback {
        void onCleared(long size);
    }

    /**
     * Deletes everything under the app's /data/data/<package>/ directory.
     */
    public static void clearAppData(final Context context, final ClearCallback callback) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) throws Exception {
                FileUtils.deleteDirectory(new File("/data/data/" + context.getPackageName() + "/"));
                // -1 is a fixed value, not a measured size, so callbacks always receive -1.
                e.onNext(-1l);
                e.onComplete();
            }
        }).compose(RxTransformers.ioToMainObservable)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long size) throws Exception {
                        // A null callback is allowed, and the deletion still runs.
                        if (callback != null) {
                            callback.onCleared(size);
                        }
                    }
                });
    }

    public static void clearCache(final ClearCallback callback) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) throws Exception {
                // Removes the whole cache directory, including the http_cache folder that
                // createHttpCache uses.
                FileUtils.deleteDirectory(new File(AppContext.context.getCacheDir().toString()));
                e.onNext(-1l);
                e.onComplete();
            }
        }).compose(RxTransformers.ioToMainObservable)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long size) throws Exception {
                        if (callback != null) {
                            callback.onCleared(size);
                        }
                    }
                });
    }

    public static Cache createHttpCache() {
        File cacheDir = new File(AppContext.context.getCacheDir().toString(), "http_cache");
        // 100 * 1024 * 1024 = 104,857,600 bytes, the most this cache holds before OkHttp evicts
        // entries.
        int size = 100 * 1024 * 1024;
        return new Cache(cacheDir, size);
    }
}
