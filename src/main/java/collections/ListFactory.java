/*
 * Wraps an array as a fixed-size list backed by it, so set writes through to the array.
 */
package collections;

import java.util.Arrays;
import java.util.List;

public final class ListFactory {
    public static <T> List<T> listOf(T[] elements) {
        return Arrays.asList(elements);
    }
}
