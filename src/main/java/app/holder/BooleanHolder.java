/*
 * Mutable box for one boolean, which lets callers share a flag through a reference.
 */
package app.holder;

public class BooleanHolder {
    public boolean value;

    public BooleanHolder(boolean z) {
        this.value = z;
    }
}
