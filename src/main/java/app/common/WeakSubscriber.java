/*
 * Subscriber that silently drops results and errors once the owner given to its constructor has
 * been garbage collected. The no-argument constructor sets state to STATE_NONE, so that form never
 * suppresses delivery. Errors are converted to NetworkException and passed to handleUnauthorized
 * if handleThrowable declines them. Exceptions thrown by onSuccess go straight to handleThrowable.
 */
package app.common;

import app.network.BaseSubscriber;
import com.galvivo.net.exception.NetworkException;

import java.lang.ref.WeakReference;

public abstract class WeakSubscriber<T> extends BaseSubscriber<T> {
    private WeakReference<Object> ownerRef;
    private int state;
    public final int STATE_NONE = 0;
    public final int STATE_ACTIVE = 1;

    public WeakSubscriber() {
        state = STATE_NONE;
    }

    public WeakSubscriber(Object owner) {
        ownerRef = new WeakReference<>(owner);
        state = STATE_ACTIVE;
    }

    @Override
    public void onError(Throwable e) {
        if (state == STATE_ACTIVE && (ownerRef == null || ownerRef.get() == null)) {
            return;
        }
        e.printStackTrace();
        NetworkException ex = NetworkException.parseThrowable(e);
        if (!handleThrowable(ex)) {
            handleUnauthorized(ex);
        }
    }

    @Override
    public void onNext(T t) {
        if (state == STATE_ACTIVE && (ownerRef == null || ownerRef.get() == null)) {
            return;
        }
        try {
            onSuccess(t);
        } catch (Throwable ex) {
            handleThrowable(ex);
        }
    }
}
