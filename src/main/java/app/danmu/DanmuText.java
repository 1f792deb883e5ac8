/*
 * Event payload carrying one chat message's text; DanmuPresenter subscribes to it.
 */
package app.danmu;

public class DanmuText {
    private CharSequence text;

    public DanmuText(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
