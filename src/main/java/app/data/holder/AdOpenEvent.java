/*
 * Carries a single public string value.
 */
package app.data.holder;

public class AdOpenEvent {

    public String value;

    public AdOpenEvent(String value) {
        this.value = value;
    }
}
