/*
 * Marker interface with no members, so implementing it adds no obligations.
 */
package kotlin.marker;

public interface Flag {
}
