/*
 * Carries descriptive task data for the TaskInfo interface: string identifiers, an order value,
 * visibility and read-only flags, a URL and two JSON objects. Every getter returns its own field
 * unchanged, with no defaulting or copying, so unset strings and JSON come back null and order
 * comes back 0. Only key, title, attachment, metadata, options, order and url can be changed after
 * construction; the nested ResourceBuilder sets the rest by writing straight into one instance
 * that build returns.
 */
package app.config4;

import app.download.model.TaskInfo;

import org.json.JSONObject;

public class ResourceConfig implements TaskInfo {

    protected String code;

    protected String title;

    protected String suffix;

    protected String category;

    protected String prefix;

    protected String description;

    protected String key;

    protected int order;

    /**
     * visible starts true and readOnly false, so a config built without those calls reports
     * visible and not read-only.
     */
    protected boolean visible = true;

    protected boolean readOnly = false;

    protected String url;

    protected String subtitle;

    /**
     * Marked transient, so Java serialization and serializers that honor the modifier leave it
     * out; getAttachment still returns it in memory.
     */
    protected transient Object attachment;
    /**
     * Both JSON objects are stored by reference, so later changes to the passed JSONObject show
     * through getMetadata and getOptions.
     */
    protected JSONObject metadata;

    protected JSONObject options;

    public void setKey(String key) {
        this.key = key;
    }

    public void setAttachment(Object attachment) {
        this.attachment = attachment;
    }

    public void setMetadata(JSONObject metadata) {
        this.metadata = metadata;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOptions(JSONObject options) {
        this.options = options;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSuffix() {
        return suffix;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public Object getAttachment() {
        return attachment;
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public JSONObject getOptions() {
        return options;
    }

    @Override
    public JSONObject getMetadata() {
        return metadata;
    }

    /**
     * setOrder and setUrl are the only setters declared by TaskInfo; setKey, setTitle and the
     * other setters exist only on this class.
     */
    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public void setUrl(String string) {
        this.url = string;
    }

    public static final class ResourceBuilder {

        /**
         * Same pattern as BaseConfig's builder: one shared instance, so reuse after build mutates
         * the returned object.
         */
        ResourceConfig config = new ResourceConfig();

        public ResourceBuilder withVisible(boolean visible) {
            config.visible = visible;
            return this;
        }

        public ResourceBuilder withDescription(String description) {
            config.description = description;
            return this;
        }

        public ResourceBuilder withPrefix(String prefix) {
            config.prefix = prefix;
            return this;
        }

        public ResourceBuilder withReadOnly(boolean readOnly) {
            config.readOnly = readOnly;
            return this;
        }

        public ResourceBuilder withSuffix(String suffix) {
            config.suffix = suffix;
            return this;
        }

        public ResourceBuilder withAttachment(Object attachment) {
            config.attachment = attachment;
            return this;
        }

        // Has no effect.
        @Deprecated
        public ResourceBuilder withLegacyName(String ignore) {
            return this;
        }

        public ResourceBuilder withOrder(int i) {
            config.order = i;
            return this;
        }

        // Has no effect.
        @Deprecated
        public ResourceBuilder withLegacyVisible(boolean ignore) {
            return this;
        }

        public ResourceBuilder withTitle(String title) {
            config.title = title;
            return this;
        }

        public ResourceBuilder withMetadata(JSONObject metadata) {
            config.metadata = metadata;
            return this;
        }

        public ResourceBuilder withCategory(String category) {
            config.category = category;
            return this;
        }

        public ResourceBuilder withOptions(JSONObject options) {
            config.options = options;
            return this;
        }

        /**
         * Performs no checks; any field never set keeps its default.
         */
        public ResourceConfig build() {
            return config;
        }

        public ResourceBuilder withUrl(String url) {
            config.url = url;
            return this;
        }

        public ResourceBuilder withKey(String key) {
            config.key = key;
            return this;
        }

        public ResourceBuilder withSubtitle(String subtitle) {
            config.subtitle = subtitle;
            return this;
        }

        /**
         * code, like category, prefix, suffix, description and subtitle, has no public setter, so
         * outside the package and subclasses the builder is the only way to give it a value.
         */
        public ResourceBuilder withCode(String code) {
            config.code = code;
            return this;
        }
    }
}
