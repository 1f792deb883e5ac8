/*
 * Marker interface with no methods, whose implementations ThunderManager stores next to a
 * BaseListHelper.
 */
package app.thunder;

public interface ThunderTask {
}
