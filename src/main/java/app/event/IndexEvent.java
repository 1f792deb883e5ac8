/*
 * Event carrying one int index in a public field.
 */
package app.event;

public class IndexEvent {
    public int index;

    public IndexEvent(int index) {
        this.index = index;
    }
}
