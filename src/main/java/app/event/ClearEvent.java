/*
 * Empty event type with an explicit no-argument constructor and no data.
 */
package app.event;

public class ClearEvent {
    public ClearEvent() {
    }
}
