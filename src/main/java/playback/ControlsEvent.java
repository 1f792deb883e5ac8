package playback;

/**
 * EventBus event from the player controls: 4 the screen lock was turned on, 1 it was turned off.
 */
public class ControlsEvent {

    public int type;

    public ControlsEvent(int type) {
        this.type = type;
    }
}
