/*
 * Event carrying one int state in a public field.
 */
package app.event;

public class StateEvent {

    public int state;

    public StateEvent(int state) {
        this.state = state;
    }
}
