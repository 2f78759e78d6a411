/*
 * Builds an insertion-ordered map from key-value pairs.
 */
package collections;

import base.KeyValuePair;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapFactory {
    // The map keeps the pairs in the order given.
    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(KeyValuePair<K, V>... pairs) {
        Map<K, V> map = new LinkedHashMap<>();
        for (KeyValuePair<K, V> pair : pairs) {
            // A repeated key keeps the position where it first appeared but takes the later value.
            map.put(pair.key, pair.value);
        }
        return map;
    }
}
