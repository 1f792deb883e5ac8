/*
 * AsyncTask that holds the arguments of one upload call and runs MultipartUploader.performUpload
 * on the background thread. It hands the progress events and the final result to an UploadListener
 * on the main thread.
 */
package net.zallario;

import java.util.List;
import java.util.Map;

import net.zallario.MultipartUploader.UploadProgress;
import net.zallario.MultipartUploader.UploadResult;
import net.zallario.MultipartUploader.UploadTask;

class UploadTaskBridge extends UploadTask {
    final MultipartUploader outer;
    final String url;
    final String cookie;
    final Map params;
    final List files;
    final UploadListener listener;

    UploadTaskBridge(MultipartUploader outer, String url, String cookie, Map params, List files, UploadListener listener) {
        // UploadTask is an inner class, so its constructor needs the enclosing MultipartUploader
        // instance.
        outer.super();
        this.outer = outer;
        this.url = url;
        this.cookie = cookie;
        this.params = params;
        this.files = files;
        this.listener = listener;
    }

    @Override
    protected UploadResult doInBackground(Void... params) {
        return outer.performUpload(this, this.url, this.cookie, this.params, this.files);
    }

    @Override
    protected void onPostExecute(UploadResult result) {
        super.onPostExecute(result);
        // Code 0 calls onSuccess with the response text. Code 1 calls onFailure with a null
        // argument, because performUpload returns no body on failure.
        if (result.getCode() == 0) {
            listener.onSuccess(result.getBody());
        } else if (result.getCode() == 1) {
            listener.onFailure(result.getBody());
        }
    }

    @Override
    protected void onProgressUpdate(UploadProgress... values) {
        super.onProgressUpdate(values);
        // Only the first value is read, because performUpload publishes one event per call. A done
        // event also fires both progress callbacks, repeating the file's final counts before
        // onFileDone.
        UploadProgress progress = values[0];
        listener.onFileProgress(progress.getIndex(), progress.getName(), progress.getFileBytes(), progress.getFileLength());
        listener.onTotalProgress(progress.getIndex(), progress.getName(), progress.getTotalSent(), progress.getTotalLength());
        if (progress.isFileDone()) {
            listener.onFileDone(progress.getIndex(), progress.getName());
        }
    }
}
