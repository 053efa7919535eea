package common.collection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map that holds at most {@code capacity} entries; putting one more drops the eldest.
 */
public class CapacityMap<K, V> extends LinkedHashMap<K, V> {

    public final int capacity;

    public CapacityMap(int capacity) {
        // Leaves room for the one extra entry that exists until removeEldestEntry trims it. With
        // capacity 3 there are 4 slots at load factor 1.
        super(capacity + 1, 1f);
        this.capacity = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // The map keeps insertion order, so the eldest entry is the one put first. A capacity of 0
        // keeps nothing.
        return size() > capacity;
    }
}
