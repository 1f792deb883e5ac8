/*
 * Event carrying one keyword string in a public field.
 */
package app.event;

public class KeywordEvent {
    public String keyword;

    public KeywordEvent(String keyword) {
        this.keyword = keyword;
    }
}
