package com.galvivo.player;

/**
 * Told by BaseVideoPlayerView when it starts playing an address (the address after any P2P or
 * cache conversion).
 */
public interface PlayerListener {

    void onUrlChanged(String url);
}
