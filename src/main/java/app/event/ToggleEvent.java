/*
 * Read-only event pairing a visibility flag with a count, both fixed at construction.
 */
package app.event;

public class ToggleEvent {

    private boolean visible;
    private int count;

    public ToggleEvent(boolean visible, int count) {
        this.visible = visible;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public boolean isVisible() {
        return visible;
    }
}
