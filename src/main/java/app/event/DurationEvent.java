/*
 * Event carrying one long duration, set at construction.
 */
package app.event;

public class DurationEvent {
    public DurationEvent(long duration) {
        this.duration = duration;
    }

    public long duration;
}
