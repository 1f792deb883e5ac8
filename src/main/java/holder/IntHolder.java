package holder;

/**
 * A mutable int wrapper, so callers can share and update one value.
 */
public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
