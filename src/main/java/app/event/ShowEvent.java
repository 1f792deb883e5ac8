/*
 * Empty event type with only a no-argument constructor and no fields.
 */
package app.event;

public class ShowEvent {
    public ShowEvent() {
    }
}
