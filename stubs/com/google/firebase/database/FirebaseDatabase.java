// Stand-in for Firebase's realtime database, which no served package provides: one in-memory tree
// per process. Writes change the tree at once; listeners hear of them on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    // Firebase's key order: integer-looking keys first, numerically, then the rest as strings.
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            // Ten-digit keys up to 9999999999 count as integers here; Firebase puts only 32-bit
            // integer keys first.
            boolean intA = a.matches("-?(0|[1-9]\\d{0,9})"), intB = b.matches("-?(0|[1-9]\\d{0,9})");
            if (intA && intB)
                return Long.compare(Long.parseLong(a), Long.parseLong(b));
            if (intA != intB)
                return intA ? -1 : 1;
            return a.compareTo(b);
        }
    };

    private static final FirebaseDatabase instance = new FirebaseDatabase();
    final Map<String, Object> root = new TreeMap<>(KEY_ORDER);
    final List<Query.Registration> registrations = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    // The value at path, or null.
    Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map))
                return null;
            node = ((Map) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    void set(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
        } else {
            Map<String, Object> node = root;
            List<Map<String, Object>> parents = new ArrayList<>();
            for (String key : path.subList(0, path.size() - 1)) {
                parents.add(node);
                Object next = node.get(key);
                if (!(next instanceof Map)) {
                    if (value == null)
                        return;
                    next = new TreeMap<String, Object>(KEY_ORDER);
                    node.put(key, next);
                }
                node = (Map<String, Object>) next;
            }
            String last = path.get(path.size() - 1);
            if (value == null) {
                node.remove(last);
                // An empty node is no node: drop the parents the removal left empty.
                for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                    node = parents.get(i);
                    node.remove(path.get(i));
                }
            } else {
                node.put(last, value);
            }
        }
        for (Query.Registration registration : new ArrayList<>(registrations))
            registration.update();
    }

    void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
