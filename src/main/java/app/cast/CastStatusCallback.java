/*
 * Base callback in which every method throws NullPointerException through throw null, so a
 * subclass must override each method that will be invoked.
 */
package app.cast;

/**
 * Contains callbacks for monitoring connection states.
 */
public class CastStatusCallback {

    public CastStatusCallback() { }

    public void onDisconnected() {
        throw null;
    }

    public void onStatusChanged(int status) {
        throw null;
    }

    public void onStandbyChanged(int status) {
        throw null;
    }

    public void onError(int statusCode) {
        throw null;
    }
}
