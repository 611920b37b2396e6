// Stand-in for Firebase's DataSnapshot: a copy of one node of the in-memory tree, taken when made.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    static Object copy(Object value) {
        if (!(value instanceof Map))
            return value;
        Map<String, Object> copy = new HashMap<>();
        for (Object entry : ((Map) value).entrySet())
            copy.put((String) ((Map.Entry) entry).getKey(), copy(((Map.Entry) entry).getValue()));
        return copy;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String part : path.split("/"))
            node = node instanceof Map ? ((Map) node).get(part) : null;
        return new DataSnapshot(node);
    }

    // A Long, String, Boolean or Double for a leaf, a Map for a node, null where nothing is stored.
    public Object getValue() {
        return copy(value);
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map) value).size() : 0;
    }
}
