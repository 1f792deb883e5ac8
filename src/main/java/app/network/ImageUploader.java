/*
 * Compresses a picked image and uploads it through MultipartUploader, reporting the result to a
 * BaseSubscriber. compressAndUpload first resolves the file path on the calling thread. It then
 * decodes, optionally scales, compresses and saves the bitmap on the io scheduler. On the main
 * thread it uploads the saved file and deletes it after a successful upload. upload wraps this
 * with fixed settings and parses the returned string into an UploadResult, while uploadFile is the
 * shared entry point that posts to the API's upload endpoint.
 */
package app.network;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.common.AppContext;
import app.filter.AppInfoUtils;

import com.galvivo.exception.BaseException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zallario.MultipartUploader;
import net.zallario.UploadFile;
import net.zallario.UploadListener;

import app.log2.Logger;
import app.url.FileUtils;
import app.util.ImageUtils;
import json.JsonHelper;
import app.model.UploadResult;

public class ImageUploader {

    /**
     * Reads the MediaStore DATA column for the URI; any exception, including one caused by a null
     * cursor, falls back to uri.getPath().
     */
    private static String getFilePathFromUri(Uri uri) {
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = AppContext.context.getContentResolver().query(uri, proj, null, null, null);
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(proj[0]);
            String imgPath = cursor.getString(column_index);
            cursor.close();
            return imgPath;
        } catch (Exception e) {
            e.printStackTrace();
            return uri.getPath();
        }
    }

    public static void uploadFile(String bucket, Map<String, String> parameters, List<UploadFile> files, final UploadListener uploadListener) {
        // The endpoint is fixed relative to the API base, and the bucket, parameters and files are
        // passed to MultipartUploader unchanged.
        final String url = BaseUrls.getApiUrl() + "/api/upload/doUpload.do";
        UploadListener listener = uploadListener;
        MultipartUploader.getInstance().upload(url, bucket, parameters, files, listener);
    }


    public static void compressAndUpload(final Map<String, String> params, final double width, final int quality, final Uri uri, final BaseSubscriber<String> subscriber) {
        // Runs on the calling thread, before the work moves to the io scheduler.
        final String filePath = getFilePathFromUri(uri);
        Observable
                .create(new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(ObservableEmitter<File> subscriber) throws Exception {
                        // If decodeFile returns null, getByteCount throws and the error reaches
                        // the onError consumer.
                        Bitmap bmp = BitmapFactory.decodeFile(filePath);
                        Logger.log("bmp before size=" + bmp.getByteCount());
                        if (width > 0) {
                            // Scaling keeps the aspect ratio: a 1000x500 bitmap with width 256
                            // gives a ratio of 0.5 and a 256x128 result.
                            double ratio = ((float) bmp.getHeight()) / ((float) bmp.getWidth());
                            bmp = ImageUtils.scale(bmp, width, ratio * width);
                        }
                        bmp = ImageUtils.compress(bmp, quality);
                        Logger.log("bmp after size=" + bmp.getByteCount());
                        String path = ImageUtils.saveToFile(bmp);
                        File file = new File(path);
                        subscriber.onNext(file);
                        subscriber.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {

                        List<UploadFile> uploadFiles = new ArrayList<>();
                        final String path = file.getPath();
                        // The extension keeps its dot, for example ".jpg", and is appended to the
                        // upload directory to form the per-file bucket; the top-level bucket
                        // passed to uploadFile is empty.
                        String ext = path.substring(path.lastIndexOf("."), path.length());
                        String bucket = AppInfoUtils.getUploadDir() + ext;
                        final File uploadFile = new File(path);
                        uploadFiles.add(new UploadFile(bucket, uploadFile, "files"));
                        uploadFile("", params, uploadFiles, new UploadListener() {
                            @Override
                            public void onFailure(String msg) {
                                // Failures go to handleThrowable, not onError, and the saved file
                                // is deleted only on success.
                                super.onFailure(msg);
                                if (subscriber != null) {
                                    subscriber.handleThrowable(new BaseException(msg));
                                }
                            }

                            @Override
                            public void onSuccess(String url) {
                                try {
                                    // The temporary file is removed before the subscriber receives
                                    // the URL, and an exception from either step goes to
                                    // handleThrowable.
                                    FileUtils.deleteFile(uploadFile);
                                    if (subscriber != null) {
                                        subscriber.onData(url);
                                    }
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                    if (subscriber != null) {
                                        subscriber.handleThrowable(throwable);
                                    }
                                }
                            }
                        });
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (subscriber != null) {
                            // Errors from decoding, scaling, compressing or saving the image
                            // arrive here.
                            subscriber.onError(throwable);
                        }
                    }
                });
    }

    public static void upload(Uri uri, final BaseSubscriber<UploadResult> subscriber) {
        // Uses fixed settings: no extra parameters, a width of 256 and a quality of 80.
        compressAndUpload(null, 256, 80, uri, new BaseSubscriber<String>() {
            @Override
            public boolean handleThrowable(Throwable e) {
                return subscriber.handleThrowable(e);
            }
            @Override
            public void onData(String s) throws Throwable {
                // An empty response counts as a failure; otherwise the JSON string is parsed into
                // an UploadResult before it is delivered.
                if (TextUtils.isEmpty(s)) {
                    subscriber.handleThrowable(new BaseException("上传出错"));
                } else {
                    UploadResult ret = JsonHelper.getInstance().fromJson(s, UploadResult.class);
                    subscriber.onData(ret);
                }
            }
        });
    }
}
