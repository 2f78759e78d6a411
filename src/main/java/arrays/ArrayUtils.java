/*
 * Searches part of an int array, one element at a time.
 */
package arrays;

public final class ArrayUtils {
    /** The first index in [from, to) that holds value, else -1. */
    public static int indexOf(int value, int from, int to, int[] array) {
        // The bound `to` is exclusive, so when from >= to the result is -1 and the array is never
        // read.
        for (int i = from; i < to; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
