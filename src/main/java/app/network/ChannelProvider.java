/*
 * Supplies a channel name string to callers through its one method.
 */
package app.network;

public interface ChannelProvider {

    String getChannelName();
}
