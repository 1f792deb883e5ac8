package event;

/**
 * EventBus event about the free-preview limit of the title playing; type 3: the title was shared,
 * so it may be watched on without the limit.
 */
public class MovieFreeEvent {

    public static final int TYPE_SHARED = 3;

    public int type;

    public MovieFreeEvent(int type) {
        this.type = type;
    }
}
