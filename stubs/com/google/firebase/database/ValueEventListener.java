package com.google.firebase.database;

/**
 * Stand-in for Firebase's ValueEventListener: called with the value of a path.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
