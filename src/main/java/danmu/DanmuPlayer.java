/*
 * Drives danmu playback: start at a position, advance, pause, resume, stop, destroy.
 */
package danmu;

public interface DanmuPlayer {
    void start(long pos);

    void update(int elapsedTime);

    void pause();

    void resume();

    void stop();

    void destroy();
}
