/*
 * Empty event type with only a no-argument constructor.
 */
package app.event;

public class ScrollEvent {

    public ScrollEvent() {
    }
}
