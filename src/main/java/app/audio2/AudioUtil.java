/*
 * Reads and sets the music stream volume through the system AudioManager, clamping a requested
 * level into 0..max; the maximum is cached in a static field after the first positive query.
 */
package app.audio2;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtil {
    /**
     * Stays 0 until getMaxVolume stores a positive maximum, so a zero result is queried again on
     * the next call.
     */
    private static int cachedMaxVolume;

    private static int queryMaxVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getVolume(Context context) {
        int currentVolume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);

        return currentVolume;
    }

    /**
     * Example with a maximum of 15: i = -3 sets 0 and i = 20 sets 15. Flags 0 ask for no volume UI
     * or sound.
     */
    public static void setVolume(Context context, int i) {
        if (i < 0) {
            i = 0;
        }
        if (i > queryMaxVolume(context)) {
            i = getMaxVolume(context);
        }
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
    }

    public static int getMaxVolume(Context context) {
        if (cachedMaxVolume <= 0) {
            cachedMaxVolume = queryMaxVolume(context);
        }
        return cachedMaxVolume;
    }
}
