/*
 * Mutable record of a downloaded file: name, path, md5, timestamp and description. The
 * three-argument constructor leaves timestamp at 0 and description null, and only name and path
 * have getters.
 */
package app.download.event;

public class DownloadRecord {

    private String name;
    private long timestamp;
    private String description;
    private String path;
    private String md5;

    /**
     * Leaves every field at its default until the setters are called.
     */
    public DownloadRecord() {
    }

    public DownloadRecord(String name, String path, String md5) {
        this.name = name;
        this.path = path;
        this.md5 = md5;
    }

    public String getPath() {
        return path;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
