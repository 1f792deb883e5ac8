package com.galvivo.views;

/**
 * Called when a room dialog has finished its action (e.g. the room was renamed).
 */
public interface RoomCallback {

    void onComplete();
}
