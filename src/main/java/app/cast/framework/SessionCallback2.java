/*
 * Abstract callback with a single method that a subclass implements to run on completion.
 */
package app.cast.framework;

public abstract class SessionCallback2 {

    public abstract void onComplete();
}
