/*
 * Base Reactive Streams subscriber for network calls that asks for a single item. onNext routes
 * the item through onSuccess, which by default hands it to onData. Errors raised there, and errors
 * from the stream, go to handleThrowable. Stream errors are first turned into a NetworkException,
 * and a 401 code posts a TokenExpiredEvent unless handleThrowable claims the error.
 */
package app.network;

import com.galvivo.net.exception.NetworkException;

import app.event.TokenExpiredEvent;

import app.log2.Logger;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public abstract class BaseSubscriber<T> implements Subscriber<T> {

    private Subscription subscription = null;

    /**
     * Only code 401 posts the event; every other code is ignored here.
     */
    protected void handleUnauthorized(NetworkException exception) {
        if (exception.getCode() == 401) {
            EventBus.getDefault().post(new TokenExpiredEvent(exception.getCode()));
        }
    }

    /**
     * Returning true marks the error as handled and stops onError from running the 401 check; the
     * default only logs and returns false.
     */
    public boolean handleThrowable(Throwable throwable) {
        Logger.debug(throwable.getMessage());
        return false;
    }

    @Override
    public void onSubscribe(Subscription s) {
        this.subscription = s;
        // Only one item is ever requested and no further request is made, so a stream emitting
        // several items delivers only the first.
        s.request(1);
    }

    @Override
    public void onNext(T t) {
        try {
            // An exception from subscriber code is caught here and goes to handleThrowable, so it
            // never reaches onError and the subscription stays open.
            onSuccess(t);
        } catch (Throwable throwable) {
            handleThrowable(throwable);
        }
    }

    /**
     * The answer; subscribers override this or onData (its default passes the answer on to
     * onData). WeakSubscriber calls it too.
     */
    public void onSuccess(T t) throws Throwable {
        onData(t);
    }

    public void onData(T t) throws Throwable {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        NetworkException exception = NetworkException.parseThrowable(e);
        if (!handleThrowable(exception)) {
            handleUnauthorized(exception);
        }
    }

    @Override
    public void onComplete() {
        if (subscription != null) {
            // Cancelling after completion drops the stored subscription's link to its upstream.
            subscription.cancel();
        }
    }
}
