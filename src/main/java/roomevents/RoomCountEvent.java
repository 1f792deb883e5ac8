package roomevents;

/**
 * The room's member count changed: online members and total members.
 */
public class RoomCountEvent {

    public int online;
    public int total;

    public RoomCountEvent(int online, int total) {
        this.online = online;
        this.total = total;
    }
}
