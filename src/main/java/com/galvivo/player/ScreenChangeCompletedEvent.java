package com.galvivo.player;

/**
 * EventBus event posted by CoreVideoPlayer once it has laid itself out for a screen type; type is
 * ScreenType.getType().
 */
public class ScreenChangeCompletedEvent {

    private final int type;

    public ScreenChangeCompletedEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
