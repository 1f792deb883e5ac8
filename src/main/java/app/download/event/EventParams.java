/*
 * Holds an event's category, tag, label, extra and source as public strings, filled from
 * EventParamsBuilder's chained setters through build().
 */
package app.download.event;

public class EventParams {

    public String category;
    public String tag = "";
    public String label;
    public String extra;
    public String source;

    /**
     * Copies every builder field, so any value the builder never set arrives here as null.
     */
    public EventParams(EventParamsBuilder builder) {
        this.category = builder.category;
        this.tag = builder.tag;
        this.label = builder.label;
        this.extra = builder.extra;
        this.source = builder.source;
    }

    /**
     * Each setter returns the builder so calls chain, and each build() creates a new instance from
     * the current values.
     */
    public static class EventParamsBuilder {
        private String source;

        private String category;
        private String tag;
        private String label;
        private String extra;

        public EventParamsBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public EventParamsBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public EventParamsBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        public EventParamsBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public EventParams build() {
            return new EventParams(this);
        }
    }
}
