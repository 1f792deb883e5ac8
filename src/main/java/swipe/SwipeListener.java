/*
 * Callbacks for a swipe gesture: its start, its progress with edge, and its reset.
 */
package swipe;

public interface SwipeListener {
    void onSlideStart();

    void onSlide(float percent, int edge);

    void onReset();
}
