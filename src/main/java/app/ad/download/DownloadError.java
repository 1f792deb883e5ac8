/*
 * Read-only error value holding a type, a numeric code and an optional message; constructors that
 * omit code or message default them to 0 and null.
 */
package app.ad.download;

public class DownloadError {

    private int type;
    private int code;
    private String message;

    public DownloadError(int type) {
        this(type, 0, null);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public DownloadError(int type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    public DownloadError(int type, int code) {
        this(type, code, null);
    }

    public DownloadError(int type, String message) {
        this(type, 0, message);
    }
}
