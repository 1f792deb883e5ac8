/*
 * Event carrying a code, stamped with wall-clock milliseconds when constructed.
 */
package app.event;

public class StatusEvent{

    public int code;
    public long timestamp;

    public StatusEvent(int code) {
        this.code = code;
        timestamp = System.currentTimeMillis();
    }

}
