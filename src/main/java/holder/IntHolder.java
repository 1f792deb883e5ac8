package holder;

/**
 * A mutable int wrapper, so callers can share and update one value.
 */
public class IntHolder {
    public int value;
    /** The same number as value, for subscribers that read the event's type (login/logout events 1-7). */
    public int type;

    public IntHolder(int value) {
        this.value = value;
        this.type = value;
    }
}
