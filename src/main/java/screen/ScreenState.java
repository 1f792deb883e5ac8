/*
 * Holds a screen mode fixed at construction plus public name, ratio and state.
 */
package screen;

public class ScreenState {
    public int mode;
    public String name;
    public float ratio;
    public int state;

    public ScreenState(int mode) {
        this.mode = mode;
    }
}
