/*
 * Declares the operations a Cast client exposes: message callbacks, mute and connection queries,
 * stopping the application, and listener management, most of them returning Tasks. HasApiKey
 * supplies the API key.
 */
package app.cast;

import com.google.android.gms.tasks.Task;

/*

Public API for support for Cast.
*/
public interface CastApi2 extends com.google.android.gms.common.api.HasApiKey {
    Task setMessageReceivedCallbacks(String namespace, CastApi.MessageReceivedCallback callback);
    boolean isMute();
    Task stopApplication();
    Task sendMessage(String namespace, String message);
    Task unregisterListener();
    void addCastListener(CastStatusCallback callback);
    Task removeMessageReceivedCallbacks(String namespace);
    boolean isApplicationConnected();
}
