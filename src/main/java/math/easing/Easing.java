/*
 * Declares easing functions taking elapsed time, start value, total change and duration.
 */
package math.easing;

public interface Easing {

    double easeInOut(double time, double begin, double change, double duration);
    double easeOut(double time, double begin, double change, double duration);
}
