/*
 * Deprecated TaskInfo whose values sit in private fields read through the interface getters.
 * Instances come either from the public no-argument constructor, which leaves every string and
 * object null and every flag false, or from TaskInfoBuilder.build(), whose private constructor
 * copies all builder fields in one pass. Several getters return fixed values instead of fields.
 */
package app.download.model;

import org.json.JSONObject;

@Deprecated
public class TaskInfoImpl implements TaskInfo {

    private String url;

    private boolean resumable;

    private String savePath;

    private String cookie;

    private String packageName;

    private String title;

    private String description;

    private String mimeType;

    private String shortName;

    private String tag;

    private String category;

    private Object payload;

    private boolean downloadable;

    private boolean verified;

    private boolean enabled;

    private String alias;

    private String fileName;

    @Override
    public String getDownloadUrl() {
        return url;
    }

    public TaskInfoImpl() {
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void setSegmentCount(int segmentCount) {

    }

    @Override
    public void setFileName(String fileName) {

    }

    /**
     * Always null, so callers must check before reading headers.
     */
    @Override
    public JSONObject getHeaders() {
        return null;
    }

    /**
     * Always null, like getHeaders.
     */
    @Override
    public JSONObject getExtras() {
        return null;
    }

    @Override
    public String getMimeType() {
        return null;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getMd5() {
        return tag;
    }

    /**
     * Every instance reports priority 0.
     */
    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public Object getPayload() {
        return payload;
    }

    /**
     * Returns the flag copied from the builder; it is false unless set there.
     */
    @Override
    public boolean isResumable() {
        return resumable;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getCookie() {
        return cookie;
    }

    @Override
    public String getSavePath() {
        return savePath;
    }

    @Override
    public boolean isDownloadable() {
        return downloadable;
    }

    /**
     * Reached only through build(); this field list must stay in step with the builder's, or a
     * newly added field would keep its default.
     */
    private TaskInfoImpl(TaskInfoBuilder taskInfoBuilder) {
        this.url = taskInfoBuilder.url;
        this.resumable = taskInfoBuilder.resumable;
        this.savePath = taskInfoBuilder.savePath;
        this.cookie = taskInfoBuilder.cookie;
        this.packageName = taskInfoBuilder.packageName;
        this.title = taskInfoBuilder.title;
        this.description = taskInfoBuilder.description;
        this.mimeType = taskInfoBuilder.mimeType;
        this.shortName = taskInfoBuilder.shortName;
        this.tag = taskInfoBuilder.tag;
        this.category = taskInfoBuilder.category;
        this.payload = taskInfoBuilder.payload;
        this.downloadable = taskInfoBuilder.downloadable;
        this.verified = taskInfoBuilder.verified;
        this.enabled = taskInfoBuilder.enabled;
        this.alias = taskInfoBuilder.alias;
        this.fileName = taskInfoBuilder.fileName;
    }

    /**
     * Collects the values for one TaskInfoImpl; each build() returns a new instance holding the
     * builder's current values.
     */
    public static final class TaskInfoBuilder {

        private String url;

        private boolean resumable;

        private String savePath;

        private String cookie;

        private String packageName;

        private String title;

        private String description;

        private String mimeType;

        private String shortName;

        private String tag;

        private String category;

        private Object payload;

        private boolean downloadable;

        private boolean verified;

        private boolean enabled;

        private String alias;

        private String fileName;

        public TaskInfoImpl build() {
            return new TaskInfoImpl(this);
        }
    }
}
