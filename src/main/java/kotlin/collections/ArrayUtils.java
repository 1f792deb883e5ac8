/*
 * Package-private Arrays.asList wrapper; the list is fixed-size and backed by the array.
 */
package kotlin.collections;

import java.util.Arrays;
import java.util.List;

class ArrayUtils {
    static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }
}
