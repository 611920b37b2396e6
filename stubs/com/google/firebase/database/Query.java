// Stand-in for Firebase's Query over the in-memory tree of FirebaseDatabase. A child listener hears
// of every matching child at once and then of each write that adds, changes or removes one; every
// event is posted to the main looper with a snapshot taken at the write, and heard until the
// listener is removed.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy;
    private final Object equalTo;
    private final int limitLast;

    Query(FirebaseDatabase database, List<String> path, String orderBy, Object equalTo, int limitLast) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
        this.limitLast = limitLast;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, equalTo, limitLast);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value, limitLast);
    }

    /**
     * A limit of zero or less is taken here as no limit, whereas Firebase's limitToLast throws for
     * a limit that is not positive.
     */
    public Query limitToLast(int limit) {
        return new Query(database, path, orderBy, equalTo, limit);
    }

    // The whole tree is in memory already: there is nothing more to keep.
    public void keepSynced(boolean keepSynced) {
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Registration registration = new Registration(listener);
        database.registrations.add(registration);
        registration.update();
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        for (Registration registration : new ArrayList<>(database.registrations))
            if (registration.listener == listener)
                database.registrations.remove(registration);
    }

    // The matching children in query order, keyed by child key.
    private LinkedHashMap<String, Object> children() {
        Object node = database.get(path);
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        if (node instanceof Map)
            for (Object entry : ((Map) node).entrySet()) {
                Map.Entry<String, Object> child = (Map.Entry<String, Object>) entry;
                if (equalTo == null || equalTo.equals(valueOf(child.getValue())))
                    entries.add(child);
            }
        if (orderBy != null)
            Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                    Object x = valueOf(a.getValue()), y = valueOf(b.getValue());
                    if (rank(x) != rank(y))
                        return Integer.compare(rank(x), rank(y));
                    if (x instanceof Number)
                        return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
                    return x instanceof Comparable ? ((Comparable) x).compareTo(y) : 0;
                }
            });
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : entries.subList(limitLast > 0 ? Math.max(0, entries.size() - limitLast) : 0, entries.size()))
            result.put(entry.getKey(), DataSnapshot.copy(entry.getValue()));
        return result;
    }

    /**
     * Only a direct child key is looked up, so a nested path such as a/b finds nothing here,
     * whereas Firebase's orderByChild follows such a path.
     */
    private Object valueOf(Object child) {
        return child instanceof Map ? ((Map) child).get(orderBy) : null;
    }

    // Firebase orders child values as: none, false, true, numbers, strings, then objects.
    private static int rank(Object value) {
        if (value == null)
            return 0;
        if (value instanceof Boolean)
            return 1;
        if (value instanceof Number)
            return 2;
        return value instanceof String ? 3 : 4;
    }

    class Registration {
        private final ChildEventListener listener;
        private LinkedHashMap<String, Object> seen = new LinkedHashMap<>();

        Registration(ChildEventListener listener) {
            this.listener = listener;
        }

        // A removed listener hears of nothing more, even of events posted before.
        private void post(final Runnable event) {
            database.post(new Runnable() {
                @Override
                public void run() {
                    if (database.registrations.contains(Registration.this))
                        event.run();
                }
            });
        }

        // Compares the matching children with those seen before and posts the difference.
        void update() {
            // Only added, changed and removed events are posted: a child whose position changes
            // under orderByChild gets no onChildMoved here, unlike Firebase.
            LinkedHashMap<String, Object> now = children();
            String previous = null;
            for (final Map.Entry<String, Object> entry : now.entrySet()) {
                final String key = entry.getKey(), previousKey = previous;
                final DataSnapshot snapshot = new DataSnapshot(entry.getValue());
                previous = key;
                if (!seen.containsKey(key)) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onChildAdded(snapshot, previousKey);
                        }
                    });
                } else if (!seen.get(key).equals(entry.getValue())) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onChildChanged(snapshot, previousKey);
                        }
                    });
                }
            }
            for (Map.Entry<String, Object> entry : seen.entrySet()) {
                if (!now.containsKey(entry.getKey())) {
                    final DataSnapshot snapshot = new DataSnapshot(entry.getValue());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onChildRemoved(snapshot);
                        }
                    });
                }
            }
            seen = now;
        }
    }
}
