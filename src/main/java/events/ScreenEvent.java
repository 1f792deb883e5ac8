package events;

/**
 * EventBus event asking the play page to change the player's screen: 1 landscape full screen,
 * 2 portrait full screen, 3 the device turned (toggle from/to landscape), 4 lock the current
 * orientation, any other value (0) back to the small screen.
 */
public class ScreenEvent {

    public final int type;

    public ScreenEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
