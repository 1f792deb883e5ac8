/*
 * Holds mutable state reported through the DownloadStatus interface, where most interface methods
 * read or write a field under a different name, such as getProgress returning priority and
 * isPaused returning locked. Values arrive through the public setters or through the nested
 * ConfigBuilder, which writes fields directly on one instance; build hands back that same
 * instance, not a copy. Several flags default to true, so an unconfigured object already reports
 * allowed, valid, enabled and finished.
 */
package app.config4;

import app.download.model.DownloadStatus;

import app.api2.ParamsProcessor;

import org.json.JSONObject;

public class BaseConfig implements DownloadStatus {

    /**
     * Backs isAllowed and is written by setVisible and withTracked; starts true.
     */
    protected boolean tracked = true;
    /**
     * Backs isPaused and has no public setter, so only withLocked or a subclass can change it.
     */
    protected boolean locked;

    protected boolean active = true;
    /**
     * Backs isCanceled; like locked, it is only set through the builder.
     */
    protected boolean required;

    /**
     * Backs isCompleted, not isHidden, which ignores this field.
     */
    protected boolean hidden;
    protected boolean optional = true;

    protected boolean persistent = true;

    /**
     * priority backs getProgress and setProgress, level backs getErrorCode, and mode backs
     * getStatus and setStatus.
     */
    protected int priority;
    protected int level;
    protected int mode;

    protected boolean autoSave = true;

    protected Object payload;
    protected JSONObject extras;
    protected Object tag;

    /**
     * Backs isNotified, not isEnabled, which reads optional instead.
     */
    protected boolean enabled;
    protected ParamsProcessor listener = null;

    @Override
    public int getProgress() {
        return priority;
    }

    @Override
    public void setProgress(int progress) {
        this.priority = progress;
    }

    @Override
    public void setStatus(int status) {
        this.mode = status;
    }

    @Override
    public int getRetryCount() {
        // Fixed at 1; no field, setter or builder option changes it.
        return 1;
    }

    @Override
    public boolean isHidden() {
        // Always false, whatever the hidden field or withHidden was given.
        return false;
    }

    @Override
    public void setVisible(boolean show) {
        // Writes tracked, so the value shows up through isAllowed rather than any visibility
        // getter.
        this.tracked = show;
    }

    @Override
    public void setVerified(boolean verified) {
        // Writes active, which isValid reads back.
        this.active = verified;
    }

    public void setListener(ParamsProcessor listener) {
        this.listener = listener;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setPayload(Object extra) {
        payload = extra;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getAutoSave() {
        return this.autoSave;
    }

    public ParamsProcessor getListener() {
        return listener;
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    @Override
    public boolean isPaused() {
        return locked;
    }

    @Override
    public boolean isCompleted() {
        return hidden;
    }

    @Override
    public boolean isCanceled() {
        return required;
    }

    @Override
    public boolean isFinished() {
        return persistent;
    }

    @Override
    public boolean isEnabled() {
        return optional;
    }

    @Override
    public int getErrorCode() {
        return level;
    }

    @Override
    public JSONObject getExtraJson() {
        return extras;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public int getStatus() {
        return mode;
    }

    @Override
    public boolean isAllowed() {
        return tracked;
    }

    @Override
    public boolean isNotified() {
        return enabled;
    }

    @Override
    public boolean isValid() {
        return active;
    }

    @Override
    public Object getExtra() {
        return payload;
    }

    public static final class ConfigBuilder {

        /**
         * A single instance per builder: every with call mutates it and build returns it, so using
         * the builder after build changes the object already handed out, and two build calls
         * return the same object.
         */
        BaseConfig config = new BaseConfig();

        public ConfigBuilder withEnabled(boolean z) {
            config.enabled = z;
            return this;
        }

        // Has no effect.
        @Deprecated
        public ConfigBuilder withLegacyFlag(boolean z) {
            return this;
        }

        public ConfigBuilder withTracked(boolean z) {
            config.tracked = z;
            return this;
        }

        public BaseConfig build() {
            return config;
        }

        public ConfigBuilder withPriority(int p) {
            config.priority = p;
            return this;
        }

        public ConfigBuilder withExtras(JSONObject extras) {
            config.extras = extras;
            return this;
        }

        public ConfigBuilder withRequired(boolean z) {
            config.required = z;
            return this;
        }

        public ConfigBuilder withHidden(boolean z) {
            config.hidden = z;
            return this;
        }

        public ConfigBuilder withOptional(boolean z) {
            config.optional = z;
            return this;
        }

        public ConfigBuilder withPayload(Object payload) {
            config.payload = payload;
            return this;
        }

        public ConfigBuilder withAutoSave(boolean z) {
            config.autoSave = z;
            return this;
        }

        public ConfigBuilder withLevel(int l) {
            config.level = l;
            return this;
        }

        public ConfigBuilder withPersistent(boolean z) {
            config.persistent = z;
            return this;
        }

        public ConfigBuilder withActive(boolean z) {
            config.active = z;
            return this;
        }

        public ConfigBuilder withLocked(boolean z) {
            config.locked = z;
            return this;
        }

        public ConfigBuilder withMode(int m) {
            config.mode = m;
            return this;
        }
    }
}
