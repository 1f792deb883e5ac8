/*
 * Event carrying one int position in a public field.
 */
package app.event;

public class PositionEvent {
    public int position;

    public PositionEvent(int position) {
        this.position = position;
    }
}
