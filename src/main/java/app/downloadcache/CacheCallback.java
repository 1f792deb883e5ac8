/*
 * Declares an empty interface; DownloadFileCache stores its instances by string key.
 */
package app.downloadcache;

public interface CacheCallback {
}
