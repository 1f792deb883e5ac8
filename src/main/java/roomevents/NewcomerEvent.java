package roomevents;

/**
 * Someone entered the room; fromOthers is false when it is this user, so the greeting addresses
 * the owner's welcome instead of another member's arrival.
 */
public class NewcomerEvent {

    public boolean fromOthers;

    public NewcomerEvent(boolean fromOthers) {
        this.fromOthers = fromOthers;
    }
}
