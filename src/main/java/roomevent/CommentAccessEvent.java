package roomevent;

/**
 * Posted when the room is bound: true when this user joined as audience (not the room's creator),
 * false for the creator.
 */
public class CommentAccessEvent {

    public boolean enabled;

    public CommentAccessEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
