/*
 * Builds the analytics record for a download event. DownloadEventModelBuilder collects category,
 * tag, label, ad flag, ids and JSON pieces, and build() turns these into the reported JSON before
 * the package-private constructor copies every builder field. For every event build() rewrites
 * extJson into an envelope, ad or plain, and for V3 events it also derives an event name and a
 * flat parameter object. The model has getters only, though the JSON objects and list it returns
 * are the same instances the builder held.
 */
package app.download.event;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.base2.AppContextProvider;

import app.download.util.JsonMerger;

import org.json.JSONObject;

/**
 * 下载相关的事件上报Model
 */
public class DownloadEventModel {

    private final String category;
    private final String tag;
    private final boolean ad;
    private final long adId;
    private final String label;
    private final String logExtra;
    private final long extValue;
    /**
     * After build() this holds the wrapped envelope, not the raw ext data passed to setExtJson.
     */
    private final JSONObject extJson;
    private final JSONObject paramsJson;
    private final List<String> clickTrackUrls;
    private final int eventSource;
    private final Object extraObject;
    /**
     * v3EventName and v3EventParams stay null unless setV3(true) was called before build().
     */
    private final String v3EventName;
    private final JSONObject v3EventParams;
    private final boolean isV3;
    private final String refer;


    public String getV3EventName() {
        return v3EventName;
    }


    public String getLogExtra() {
        return logExtra;
    }


    public String getLabel() {
        return label;
    }

    public boolean isAd() {
        return ad;
    }

    public String getCategory() {
        return category;
    }

    public JSONObject getExtJson() {
        return extJson;
    }

    public JSONObject getV3EventParams() {
        return v3EventParams;
    }

    public long getExtValue() {
        return extValue;
    }

    public String getTag() {
        return tag;
    }

    public int getEventSource() {
        return eventSource;
    }

    public Object getExtraObject() {
        return extraObject;
    }

    public List<String> getClickTrackUrls() {
        return clickTrackUrls;
    }


    public long getAdId() {
        return adId;
    }


    public JSONObject getParamsJson() {
        return paramsJson;
    }

    public boolean isV3() {
        return isV3;
    }

    /**
     * Package-private: reached through build(), which must first rewrite extJson and fill the V3
     * fields copied here.
     */
    DownloadEventModel(DownloadEventModelBuilder builder) {

        this.category = builder.category;
        this.tag = builder.tag;
        this.label = builder.label;
        this.ad = builder.ad;
        this.adId = builder.adId;
        this.logExtra = builder.logExtra;
        this.extValue = builder.extValue;
        this.extJson = builder.extJson;
        this.paramsJson = builder.paramsJson;
        this.clickTrackUrls = builder.clickTrackUrls;
        this.eventSource = builder.eventSource;
        this.extraObject = builder.extraObject;
        this.isV3 = builder.isV3;
        this.v3EventName = builder.v3EventName;
        this.v3EventParams = builder.v3EventParams;
        this.refer = builder.refer;
    }

    public static class DownloadEventModelBuilder {
        private String category;
        private String label;
        private String tag;
        private boolean ad = false;
        private long adId;
        private String logExtra;
        private long extValue;
        private JSONObject extJson;
        private JSONObject paramsJson;
        private List<String> clickTrackUrls;
        private int eventSource;
        private Object extraObject;

        /**
         * Entries here are added to extJson only for keys extJson does not already hold, so
         * explicit ext values win.
         */
        private Map<String, Object> extras;
        private String v3EventName;
        private JSONObject v3EventParams;
        private boolean isV3 = false;

        private String refer;


        public DownloadEventModelBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public DownloadEventModelBuilder setExtraObject(Object extraObject) {
            this.extraObject = extraObject;
            return this;
        }


        public DownloadEventModelBuilder setEventSource(int eventSource) {
            this.eventSource = eventSource;
            return this;
        }

        public DownloadEventModelBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public DownloadEventModelBuilder setAd(boolean ad) {
            this.ad = ad;
            return this;
        }

        public DownloadEventModelBuilder setClickTrackUrls(List<String> clickTrackUrls) {
            this.clickTrackUrls = clickTrackUrls;
            return this;
        }

        public DownloadEventModelBuilder setLogExtra(String logExtra) {
            this.logExtra = logExtra;
            return this;
        }

        public DownloadEventModelBuilder setParamsJson(JSONObject paramsJson) {
            this.paramsJson = paramsJson;
            return this;
        }

        public DownloadEventModelBuilder setAdId(long adId) {
            this.adId = adId;
            return this;
        }


        /**
         * Must be set before build(), since it decides whether the V3 name and parameters are
         * derived.
         */
        public DownloadEventModelBuilder setV3(boolean v3) {
            isV3 = v3;
            return this;

        }

        public DownloadEventModelBuilder setRefer(String refer) {
            this.refer = refer;
            return this;
        }

        public DownloadEventModelBuilder setExtValue(long extValue) {
            this.extValue = extValue;
            return this;
        }

        public DownloadEventModelBuilder setExtJson(JSONObject jsonExt) {
            this.extJson = jsonExt;
            return this;
        }

        /**
         * Mutates the builder's own fields, so a second call would wrap the already wrapped
         * extJson again; call it once per builder.
         */
        public DownloadEventModel build() {
            // A null or empty category is reported as "umeng", and the V3 parameters carry that
            // same value.
            if (TextUtils.isEmpty(category)) {
                this.category = "umeng";
            }
            JSONObject jsonObject = new JSONObject();
            // Replacing a null extJson with an empty object keeps the copying and wrapping below
            // free of null checks.
            if (extJson == null) {
                extJson = new JSONObject();
            }

            try {
                if (extras != null && !extras.isEmpty()) {
                    for (Map.Entry<String, Object> entry : extras.entrySet()) {
                        if (!extJson.has(entry.getKey())) {
                            extJson.putOpt(entry.getKey(), entry.getValue());
                        }
                    }
                }

                // V3 branch: the label becomes the event name, and the parameters hold either the
                // whole ext data as one string for ads or its keys copied flat otherwise.
                if (isV3) {
                    v3EventName = label;
                    v3EventParams = new JSONObject();
                    if (ad) {
                        v3EventParams.put("ad_extra_data", extJson.toString());
                    } else {

                        Iterator<String> integerIterator = extJson.keys();
                        while (integerIterator.hasNext()) {
                            String key = integerIterator.next();
                            v3EventParams.put(key, extJson.get(key));
                        }
                    }
                    // These keys are written after the copy, so they overwrite ext keys of the
                    // same names; "value" carries adId.
                    v3EventParams.put("category", category);
                    v3EventParams.put("tag", tag);
                    v3EventParams.put("value", adId);
                    v3EventParams.put("ext_value", extValue);
                    if (!TextUtils.isEmpty(refer)) {
                        v3EventParams.put("refer", refer);
                    }
                    // paramsJson is merged only after the fixed keys are set; which side wins a
                    // clash is decided by JsonMerger.
                    if (paramsJson != null) {
                        v3EventParams = JsonMerger.merge(paramsJson, v3EventParams);
                    }
                    // For ads, log_extra is added only if the merge did not already supply one and
                    // logExtra is non-empty; is_ad_event is the string "1", not a number.
                    if (ad) {
                        if (!v3EventParams.has("log_extra") && !TextUtils.isEmpty(logExtra)) {
                            v3EventParams.put("log_extra", logExtra);
                        }
                        v3EventParams.put("is_ad_event", "" + 1);
                    }
                }
                // This envelope is built for V3 and non-V3 events alike. Ad example: extJson
                // {"a":1} and logExtra "L" give
                // {"ad_extra_data":"{\"a\":1}","log_extra":"L","is_ad_event":"1"}.
                if (ad) {
                    jsonObject.put("ad_extra_data", extJson.toString());
                    if (!jsonObject.has("log_extra") && !TextUtils.isEmpty(logExtra)) {
                        jsonObject.put("log_extra", logExtra);
                    }
                    jsonObject.put("is_ad_event", "" + 1);
                } else {
                    // Non-ad events nest the ext object itself, not its string form. Example:
                    // extJson {"a":1} with refer "r" ends as {"extra":{"a":1},"refer":"r"}.
                    jsonObject.put("extra", extJson);
                }
                if (!TextUtils.isEmpty(refer)) {
                    jsonObject.putOpt("refer", refer);
                }
                // extJson is replaced here, so getExtJson returns the wrapped form and the raw
                // data survives only inside it.
                if (paramsJson != null) {
                    extJson = JsonMerger.merge(paramsJson, jsonObject);
                } else {
                    extJson = jsonObject;
                }
            } catch (Exception e) {
                AppContextProvider.getMonitor().d(e, "DownloadEventModel build");
            }

            return new DownloadEventModel(this);
        }
    }


    @Override
    public String toString() {
        // Multi-line debug text; a null clickTrackUrls, extraObject or v3EventParams prints as an
        // empty string instead of "null".
        StringBuilder sb = new StringBuilder("category: ").append(category)
            .append("\ttag: ").append(tag)
            .append("\tlabel: ").append(label)
            .append("\nisAd: ").append(ad)
            .append("\tadId: ").append(adId)
            .append("\tlogExtra: ").append(logExtra)
            .append("\textValue: ").append(extValue)
            .append("\nextJson: ").append(extJson)
            .append("\nparamsJson: ").append(paramsJson)
            .append("\nclickTrackUrl: ").append(clickTrackUrls != null ? clickTrackUrls.toString() : "")
            .append("\teventSource: ").append(eventSource)
            .append("\textraObject: ").append(extraObject != null ? extraObject.toString() : "")
            .append("\nisV3: ").append(isV3)
            .append("\tV3EventName: ").append(v3EventName)
            .append("\tV3EventParams: ").append(v3EventParams != null ? v3EventParams.toString() : "");

        return sb.toString();
    }
}
