/*
 * Immutable pair that MapFactory.mapOf reads to build map entries in order.
 */
package base;

public final class KeyValuePair<K, V> {
    public final K key;
    public final V value;

    public KeyValuePair(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
