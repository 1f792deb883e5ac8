/*
 * Bundles a file with the two labels, getFileName and getKey, that MultipartUploader writes into
 * the part header and the progress events. The uploader reads the file's length and contents
 * through getFile.
 */
package net.zallario;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class UploadFile {
    private File file;
    private String fileName;
    private String key;
    private InputStream stream;
    private String mediaType = "application/octet-stream";

    /**
     * A missing file does not stop construction; the exception is only printed.
     */
    public UploadFile(String key, File file, String fileName) {
        this.key = key;
        this.fileName = fileName;
        this.file = file;
        try {
            stream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    public File getFile() {
        return file;
    }

    public String getKey() {
        return key;
    }

    public String getFileName() {
        return fileName;
    }

}
