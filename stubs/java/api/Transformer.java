// Stand-in for the Google data-transport API's payload transformer (datatransport, not on the class path): the member the in-tree code calls.
package api;

public interface Transformer<T, U> {
    U apply(T input);
}
