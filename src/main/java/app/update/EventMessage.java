/*
 * Plain event carrier that pairs an integer type code with an arbitrary payload.
 */
package app.update;

public class EventMessage {
    public int what;// type
    public Object obj;// data

    public EventMessage(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public EventMessage() {

    }
}
