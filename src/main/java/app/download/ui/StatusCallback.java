/*
 * Single-method callback that receives an integer status through onResult.
 */
package app.download.ui;

public interface StatusCallback {
    void onResult(int status);
}
