package roomevents;

/**
 * The owner asked to resync the room's playback: room id and the video the room is showing.
 */
public class RoomSyncEvent {

    public long roomId;
    public long videoId;

    public RoomSyncEvent(long roomId, long videoId) {
        this.roomId = roomId;
        this.videoId = videoId;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getVideoId() {
        return videoId;
    }
}
