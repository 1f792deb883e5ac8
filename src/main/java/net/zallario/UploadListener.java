/*
 * Callbacks for one upload. Only onSuccess must be implemented; the other hooks do nothing by
 * default.
 */
package net.zallario;

public abstract class UploadListener {
    public abstract void onSuccess(String result);

    public void onFailure(String result) {}

    public void onFileDone(int index, String key) {}

    public void onFileProgress(int index, String key, long bytes, long total) {}

    public void onTotalProgress(int index, String key, long bytes, long total) {}
}
