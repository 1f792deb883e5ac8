/*
 * Implements cubic curves that move a value from begin by change over duration.
 */
package math.easing;

public class CubicEasing implements Easing {

    @Override
    public double easeInOut(double time, double begin, double change, double duration) {
        // Time is rescaled so each half of the duration spans 0 to 1; at half the duration time is
        // 1 and the result is begin + change / 2.
        time = time / (duration / 2);
        if (time < 1){
            return change / 2 * time * time * time + begin;
        }
        time -= 2;
        return change / 2 * (time * time * time + 2) + begin;
    }

    @Override
    public double easeOut(double time, double begin, double change, double duration) {
        // Shifting time to the range -1 to 0 makes the curve start fast and flatten, ending at
        // begin + change when time equals duration.
        time = time / duration - 1;
        return change * (time * time * time + 1) + begin;
    }
}
