package roomevent;

/**
 * The room screen is closing; the room list refreshes on it.
 */
public class RoomDestroyEvent {
}
