/*
 * Adds no members to DownloadListener; only a separate type name.
 */
package app.download.model;

public interface DownloadEventListener extends DownloadListener {
}
