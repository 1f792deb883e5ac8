/*
 * Mutable box for one boolean that holders of the reference can change.
 */
package app.holder;

public class FlagHolder {
    public boolean value;

    public FlagHolder(boolean z) {
        this.value = z;
    }
}
