// Stand-in for the Google data-transport API's transport (datatransport, not on the class path): the member the in-tree code implements.
package api;

public interface Transport<T> {
    void send(Event<T> event);
}
