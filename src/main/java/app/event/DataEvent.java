/*
 * Event carrying an int code; data starts null and is assigned afterwards by the caller.
 */
package app.event;

public class DataEvent {


    public int code;
    public Object data;

    public DataEvent(int code) {
        this.code = code;
    }

}
