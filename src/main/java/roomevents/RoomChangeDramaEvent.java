package roomevents;

/**
 * Asks the room screen to pick another title for the room (opens the search page).
 */
public class RoomChangeDramaEvent {
}
