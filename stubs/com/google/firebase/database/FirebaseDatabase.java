// Stand-in for Firebase's realtime database (not served): an in-memory tree that keeps each value set at a path.
package com.google.firebase.database;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    final Map<String, Object> values = new ConcurrentHashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** The value last set at a path such as "users/abc". */
    public Object valueAt(String path) {
        return values.get(path);
    }
}
