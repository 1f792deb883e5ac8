/*
 * Callback receiving a request code and an untyped result object.
 */
package app.common;

public interface ResultCallback {
    void onResult(int requestCode, Object data);
}
