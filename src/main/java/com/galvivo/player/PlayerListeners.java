package com.galvivo.player;

/**
 * Listener contracts shared by every playback kernel (ijk-style signatures). The kernels pass
 * null as the player argument; callers only use the codes. Info codes: 701 buffering start,
 * 702 buffering end, 703 network speed in extra.
 */
public interface PlayerListeners {

    interface OnInfoListener {
        boolean onInfo(PlayerListeners mp, int what, int extra);
    }

    interface OnErrorListener {
        boolean onError(PlayerListeners mp, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(PlayerListeners mp);
    }

    /**
     * Listeners that don't care about the end of a video need not answer it.
     */
    interface OnCompletionListener {
        default void onCompletion(PlayerListeners mp) {
        }
    }

    interface OnSeekCompleteListener {
        default void onSeekComplete(PlayerListeners mp) {
        }
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(PlayerListeners mp, int percent);
    }
}
