/*
 * Reusable RxJava 2 transformers that run upstream work on the io scheduler and deliver results on
 * the Android main thread. Some also unwrap the payload on the io thread before the switch: an
 * ApiResponse into its data, or a ResponseBody into its text. apiResultTransformer also posts a
 * LoginRequiredEvent whenever an ApiResult carries a code that HttpUtils.isSpecialCode flags.
 */
package app.network;

import com.base.model.proto.ApiResultProto;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import app.event.LoginRequiredEvent;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Publisher;

public class RxTransformers {
    public static final FlowableTransformer ioToMain = new FlowableTransformer() {
        @Override
        public Publisher apply(Flowable upstream) {
            // subscribeOn moves the subscription and the upstream work onto io threads; observeOn
            // then hands each item and terminal event to the main thread.
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    public static final FlowableTransformer ioToMainMapped = new FlowableTransformer() {
        @Override
        public Publisher apply(Flowable upstream) {
            // Uses the same thread switch as ioToMain and then adds a map, which runs on the main
            // thread because it sits after observeOn.
            return upstream
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function() {
                        @Override
                        public Object apply(Object o) throws Exception {
                            return null;
                        }
                    });
        }
    };

    /**
     * The same io-to-main switch for Observable, which has no backpressure.
     */
    public static final ObservableTransformer ioToMainObservable = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable observable) {
            return observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    public static <T> FlowableTransformer<ApiResponse<T>, T> dataTransformer() {
        return new FlowableTransformer<ApiResponse<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<ApiResponse<T>> observable) {
                // The map sits before compose(ioToMain), so unwrapping runs on the io thread.
                return observable.map(new Function<ApiResponse<T>, T>() {
                    @Override
                    public T apply(@NonNull ApiResponse<T> tApiRes) throws Exception {
                        return tApiRes.getData();
                    }
                }).compose(ioToMain);
            }
        };
    }

    private static ApiResultProto.ApiResult checkApiResult(ApiResultProto.ApiResult apiResult) throws Exception {
        // The result still passes downstream after the event is posted, so subscribers receive
        // special-code results as well.
        if (HttpUtils.isSpecialCode((int) apiResult.getCode())) {
            EventBus.getDefault().post(new LoginRequiredEvent());
        }
        return apiResult;
    }

    public static FlowableTransformer<ApiResultProto.ApiResult, ApiResultProto.ApiResult> apiResultTransformer() {
        return observable -> applyApiResult(observable);
    }

    private static Publisher applyApiResult(Flowable observable) {
        return observable.map((Function<ApiResultProto.ApiResult, ApiResultProto.ApiResult>) apiResult -> checkApiResult(apiResult))
                .compose(ioToMain);
    }

    public static FlowableTransformer<ResponseBody, String> stringTransformer() {
        return new FlowableTransformer<ResponseBody, String>() {
            @Override
            public Publisher<String> apply(Flowable<ResponseBody> observable) {
                return observable.map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(@NonNull ResponseBody tApiRes) throws Exception {
                        // string() reads the whole body into memory and closes it; placing it
                        // before the thread switch keeps that read on the io thread.
                        return tApiRes.string();
                    }
                }).compose(ioToMain);
            }
        };
    }
}
