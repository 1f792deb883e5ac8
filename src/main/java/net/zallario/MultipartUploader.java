/*
 * Uploads string fields and files to one URL as a multipart/form-data POST over HttpURLConnection,
 * with progress reported per file and overall. upload wraps the work in an UploadTaskBridge, whose
 * background step calls performUpload. That method writes every part and publishes an
 * UploadProgress through the task after each buffer of file data and once per finished file, then
 * reads the reply. The outcome returns as an UploadResult with code 0 or 1, which the bridge turns
 * into listener callbacks.
 */
package net.zallario;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.log2.Logger;

/**
 * 以 multipart/form-data 方式上传参数和文件，并回调上传进度
 */
public class MultipartUploader {
    public static MultipartUploader instance;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static MultipartUploader getInstance() {
        if (instance == null) {
            instance = new MultipartUploader();
        }
        return instance;
    }

    private final String charset = "utf-8"; // 设置编码
    /**
     * Generated once per instance, so every upload through the shared instance uses the same
     * boundary. It must match both the Content-Type header and each part's delimiter line.
     */
    private final String boundary = UUID.randomUUID().toString(); // 边界标识 随机生成
    private final String boundaryPrefix = "--";
    private final String lineEnd = "\r\n";
    private final String contentType = "multipart/form-data";

    private final int successCode = 0;
    private final int failureCode = 1;

    // 读取超时
    private int readTimeout = 10 * 1000;
    // 请求超时
    private int connectTimeout = 10 * 1000;
    // 当前的上传状态
    private int status = 0;


    /**
     * Blocks until the response is read, so it is meant to run on the task's background thread.
     * Any MalformedURLException or IOException, such as a missing file or a refused connection,
     * ends in failureCode with a null body. Any status other than 200 or 201 does the same.
     * asyncTask must be the running task, because progress is posted through its publish.
     */
    UploadResult performUpload(UploadTask asyncTask, String url, String cookie, Map<String, String> params, List<UploadFile> files) {
        status = 0;
        long startTime = System.currentTimeMillis();
        String result = null;
        try {
            URL urlObj = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
            conn.setReadTimeout(readTimeout); // 读取超时
            conn.setConnectTimeout(connectTimeout); // 超时时间
            conn.setDoInput(true); // 允许输入
            conn.setDoOutput(true); // 允许输出
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", charset);
            conn.setRequestProperty("connection", "keep-alive");
            if (!TextUtils.isEmpty(cookie)) {
                conn.setRequestProperty("Cookie", cookie);
            }
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            conn.setRequestProperty("Content-Type", contentType + ";boundary=" + boundary);
            // OutputStream对象
            OutputStream os = conn.getOutputStream();
            DataOutputStream dos = new DataOutputStream(os);
            // params的遍历，构建请求参数
            if (params != null && params.size() > 0) {
                Set<String> keySet = params.keySet();
                Iterator<String> iterator = keySet.iterator();
                while (iterator.hasNext()) {
                    // Each field becomes one part: a delimiter line, a Content-Disposition header
                    // naming the field, a blank line, then the value and a line end. A null value
                    // is appended as the text null.
                    StringBuffer sb = new StringBuffer();
                    String name = iterator.next();
                    String value = params.get(name);
                    sb.append(boundaryPrefix).append(boundary).append(lineEnd);
                    sb.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(lineEnd);
                    sb.append(lineEnd);
                    sb.append(value).append(lineEnd);

                    byte[] paramsBytes = sb.toString().getBytes();
                    dos.write(paramsBytes);
                }
            }
            // Sum of all file lengths, fixed before any data is sent, so every progress event
            // carries the same totalLength. For files of 3000 and 500 bytes it is 3500.
            long totalLength = 0;
            for (Iterator<UploadFile> iterator = files.iterator(); iterator.hasNext(); ) {
                UploadFile uploadFile = iterator.next();
                totalLength = totalLength + uploadFile.getFile().length();
            }

            // 请求上传文件
            long totalSent = 0;
            // fileSend restarts at zero for each file, while totalSent runs across all files. With
            // those two files and reads that fill the 1024-byte buffer, the first file yields
            // events at 1024, 2048 and 3000 bytes and then a done event at 3000. The second yields
            // one event at 500, with a total of 3500, and then its done event.
            for (int i = 0; i<files.size(); ++i) {
                UploadFile uploadFile = files.get(i);
                StringBuffer sb = new StringBuffer();
                sb.append(boundaryPrefix).append(boundary).append(lineEnd);
                // name是服务器端用来取文件的字段名，filename是文件的名字
                sb.append("Content-Disposition:form-data; name=\"").append(uploadFile.getFileName()).append("\"; filename=\"").append(uploadFile.getKey()).append("\"").append(lineEnd);
                sb.append("Content-Type:application/octet-stream").append(lineEnd);
                sb.append(lineEnd);
                dos.write(sb.toString().getBytes());
                // 获取input流
                InputStream is;
                File file = uploadFile.getFile();
                is = new FileInputStream(file);
                // 创建缓冲区
                byte[] bytes = new byte[1024];
                int len = 0;
                long fileSend = 0;
                while ((len = is.read(bytes)) != -1) {
                    fileSend += len;
                    totalSent += len;
                    dos.write(bytes, 0, len);
                    // One event per buffer read, with fileDone false. The file length is read
                    // again for each event.
                    UploadProgress progress = new UploadProgress(i, uploadFile.getKey(), fileSend, uploadFile.getFile().length(), totalSent, totalLength, false);
                    asyncTask.publish(progress);
                }
                // 关闭input流
                is.close();
                dos.write(lineEnd.getBytes());

                // Repeats the file's final counts marked as done, so the listener learns that the
                // file is complete.
                UploadProgress progress = new UploadProgress(i, uploadFile.getKey(), fileSend, uploadFile.getFile().length(), totalSent, totalLength, true);
                asyncTask.publish(progress);
            }
            // 请求结束标志
            dos.write((boundaryPrefix + boundary + "--" + lineEnd).getBytes());
            dos.flush();
            // 获取响应码 200或201=成功
            // 当响应成功，获取响应的流
            int resultCode = conn.getResponseCode();
            long conSuccesTime = System.currentTimeMillis();
            Logger.log("response code:" + resultCode);
            Logger.log("response time:" + (conSuccesTime - startTime));
            // Only 200 and 201 count as success. Every other status returns failureCode without
            // reading the body.
            if (resultCode == HttpURLConnection.HTTP_CREATED || resultCode == HttpURLConnection.HTTP_OK) {
                Logger.log("request success");
                InputStream input = conn.getInputStream();
                InputStreamReader reader = new InputStreamReader(input, charset);
                StringBuffer sb1 = new StringBuffer();
                int ss;
                // The response is decoded with the declared charset, so multibyte UTF-8
                // characters are kept whole.
                while ((ss = reader.read()) != -1) {
                    sb1.append((char) ss);
                }
                result = sb1.toString();
            } else {
                Logger.log("request error");
                return new UploadResult(failureCode, null);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return new UploadResult(failureCode, null);
        } catch (IOException e) {
            e.printStackTrace();
            return new UploadResult(failureCode, null);
        }
        Logger.log("result : " + result);
        return new UploadResult(successCode, result);
    }

    /**
     * Result of one performUpload call: code is successCode or failureCode, and body holds the
     * response text on success and null on failure.
     */
    public class UploadResult {
        private int code;
        private String body;

        public UploadResult(int code, String body) {
            this.code = code;
            this.body = body;
        }

        public int getCode() {
            return code;
        }

        public String getBody() {
            return body;
        }
    }

    public class UploadProgress {
        private int index;
        private String name;
        private long fileBytes;
        private long totalSent;
        private long fileLength;
        private long totalLength;
        private boolean fileDone;

        public UploadProgress(int index, String name, long fileBytes, long fileLength, long totalSent, long totalLength, boolean fileDone) {
            this.index = index;
            this.name = name;
            this.fileBytes = fileBytes;
            this.totalSent = totalSent;
            this.fileLength = fileLength;
            this.totalLength = totalLength;
            this.fileDone = fileDone;
        }

        public String getName() {
            return name;
        }

        public int getIndex() {
            return index;
        }

        public long getFileBytes() {
            return fileBytes;
        }

        public long getFileLength() {
            return fileLength;
        }

        public long getTotalLength() {
            return totalLength;
        }

        public long getTotalSent() {
            return totalSent;
        }

        public boolean isFileDone() {
            return fileDone;
        }
    }

    /**
     * publish exposes the protected publishProgress so that performUpload, which runs outside the
     * task, can post progress. AsyncTask then delivers each batch to onProgressUpdate on the main
     * thread.
     */
    public abstract class UploadTask extends AsyncTask<Void, UploadProgress, UploadResult> {
        public void publish(UploadProgress... progress) {
            this.publishProgress(progress);
        }
    }

    /**
     * Builds a fresh task on each call, because an AsyncTask instance can run only once, and
     * starts it. The call returns at once, and results arrive through listener.
     */
    public void upload(String url, String cookie, Map<String, String> params, List<UploadFile> files, UploadListener listener) {
        UploadTaskBridge task = new UploadTaskBridge(this, url, cookie, params, files, listener);
        task.execute();
    }
}
