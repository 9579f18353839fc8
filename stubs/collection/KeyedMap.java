/*
 * Stand-in for an array-backed map (androidx.collection.ArrayMap style): FlagProvider builds one
 * with a capacity, and the messaging request deduplicator keeps its pending requests in one.
 */
package collection;

import java.util.HashMap;

public class KeyedMap extends HashMap {
    public KeyedMap() {
    }

    public KeyedMap(int capacity) {
        super(capacity);
    }
}
