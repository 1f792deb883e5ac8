/*
 * Holds one shared audio-focus state for video playback: init must run first, since the request
 * and release calls do nothing without an AudioManager. The hasFocus flag keeps focus from being
 * requested twice or abandoned when not held, and only a permanent loss clears it, so a transient
 * loss keeps the flag set.
 */
package app.audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * Takes audio focus while a video plays and gives it back when it stops.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    private static AudioFocusHelper instance;
    private AudioManager audioManager;
    private boolean hasFocus;

    public static synchronized AudioFocusHelper getInstance() {
        if (instance == null) {
            instance = new AudioFocusHelper();
        }
        return instance;
    }

    public void init(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void requestVideoFocus() {
        if (audioManager == null || hasFocus) {
            return;
        }
        // Only a granted request counts as holding focus; a failed one leaves hasFocus false, so
        // the next call asks again.
        hasFocus = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void onVideoStopped() {
        if (audioManager != null && hasFocus) {
            audioManager.abandonAudioFocus(this);
        }
        hasFocus = false;
    }

    public void release() {
        onVideoStopped();
        audioManager = null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            hasFocus = false;
        }
    }
}
