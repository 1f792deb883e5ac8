/*
 * Event carrying one boolean, named enabled, in a public field.
 */
package app.event;

public class VisibilityEvent {

    public boolean enabled;

    public VisibilityEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
