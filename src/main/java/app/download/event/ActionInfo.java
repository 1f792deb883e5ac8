/*
 * Holds a label and an action name, built through ActionInfoBuilder's chained setters; only the
 * label can be read back.
 */
package app.download.event;

public class ActionInfo {

    private String label;

    private String actionName;


    /**
     * Copies both builder values, so later setter calls on the builder do not change this
     * instance.
     */
    public ActionInfo(ActionInfoBuilder builder) {
        this.label = builder.label;
        this.actionName = builder.actionName;
    }

    public static class ActionInfoBuilder {

        private String label;

        private String actionName;

        public ActionInfoBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public ActionInfoBuilder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        /**
         * Each call returns a new ActionInfo holding the builder's current values.
         */
        public ActionInfo build() {
            return new ActionInfo(this);
        }


    }

    public String getLabel() {
        return label;
    }

}
