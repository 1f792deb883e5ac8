/*
 * Mutable box for one float, read and written through its public field.
 */
package app.holder;

public class FloatHolder {
    public float value;

    public FloatHolder(float f) {
        this.value = f;
    }
}
