package com.google.firebase.database;

/**
 * Stand-in for Firebase's DatabaseReference: a path in the in-memory tree of FirebaseDatabase.
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /** A reference to a new child with a unique key. */
    public DatabaseReference push() {
        return child(database.newKey());
    }

    /** Everything is held in memory, so every path is always in sync. */
    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    /** Stores a String, a number, a boolean, or an object's getters as keys. */
    public void setValue(Object value) {
        database.setValue(path, DataSnapshot.toTree(value));
    }
}
