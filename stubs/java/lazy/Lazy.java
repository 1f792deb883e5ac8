/* Stand-in for the component library's Lazy (not served): a value handed out on get(). */
package lazy;

public interface Lazy<T> {
    T get();
}
