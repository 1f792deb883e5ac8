/*
 * Event built with a position only; text stays null until assigned.
 */
package app.event;

public class TextEvent {
    public String text;
    public int position;

    public TextEvent(int position) {
        this.position = position;
    }
}
