// Stand-in for Firebase's DatabaseReference: a path in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    private static long lastPush;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null, 0);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/"))
            if (!key.isEmpty())
                childPath.add(key);
        return new DatabaseReference(database, childPath);
    }

    // Whole numbers are kept as Long, as Firebase returns them; null removes the value; a map is
    // copied, becoming a node.
    public void setValue(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte)
            value = ((Number) value).longValue();
        // A bean is stored as given here; Firebase stores its properties as a node.
        database.set(path, DataSnapshot.copy(value));
    }

    // A child under a new key that sorts after every key pushed before it; nothing is written.
    public DatabaseReference push() {
        lastPush = Math.max(lastPush + 1, System.currentTimeMillis());
        return child("-" + Long.toString(lastPush, 36));
    }
}
