/*
 * A lazily created, process-wide instance records the mute flag and applies it to the music stream
 * through AudioManager.
 */
package volume;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import app.common.AppContext;

/**
 * Mutes and unmutes the music stream the players play on; shared by all player kernels.
 */
public class VolumeController {

    private static VolumeController instance;
    private boolean muted;

    public static synchronized VolumeController getInstance() {
        if (instance == null) {
            instance = new VolumeController();
        }
        return instance;
    }

    public void setMuted(boolean mute) {
        // The flag is recorded before the checks, so isMuted reports the requested state even when
        // no context or AudioManager lets it reach the system.
        muted = mute;
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        // From API 23, muting goes through adjustStreamVolume with ADJUST_MUTE or ADJUST_UNMUTE;
        // older versions use setStreamMute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        } else {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
        }
    }

    public boolean isMuted() {
        return muted;
    }
}
