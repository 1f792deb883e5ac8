// Stand-in for the Google data-transport API's event (datatransport, not on the class path): the members the in-tree code calls, plain bodies.
package api;

public abstract class Event<T> {
    public abstract T getPayload();

    public abstract Integer getCode();

    public abstract Object getPriority();
}
