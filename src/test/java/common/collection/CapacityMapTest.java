/*
 * Checks that a CapacityMap of capacity 2 never grows past two entries, replaces a value on
 * re-put, and evicts the eldest key on overflow.
 */
package common.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class CapacityMapTest {
    @Test
    public void holdsAtMostCapacityAndDropsTheEldest() {
        CapacityMap<String, Integer> map = new CapacityMap<>(2);
        map.put("a", 1);
        map.put("b", 2);
        map.put("a", 10);
        assertEquals(2, map.size());
        assertEquals(Integer.valueOf(10), map.get("a"));

        // Although "a" was written last, it is evicted: re-putting a key keeps its first insertion
        // place, so the remaining order is b, c.
        map.put("c", 3);
        assertEquals(2, map.size());
        assertFalse(map.containsKey("a"));
        assertEquals(Arrays.asList("b", "c"), new ArrayList<>(map.keySet()));
    }
}
