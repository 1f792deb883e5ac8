/*
 * Event carrying one boolean loading flag in a public field.
 */
package app.event;

public class LoadingEvent {

    public boolean enabled;


    public LoadingEvent(boolean enabled) {
        this.enabled = enabled;
    }

}
