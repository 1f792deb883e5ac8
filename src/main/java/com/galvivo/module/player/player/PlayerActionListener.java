package com.galvivo.module.player.player;

/**
 * Callback for actions that start from the parse overlay.
 */
public interface PlayerActionListener {

    /**
     * Called when the user taps retry on the parse view.
     */
    void onParseRetry();
}
