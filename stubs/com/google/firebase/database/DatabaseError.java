package com.google.firebase.database;

/**
 * Stand-in for Firebase's DatabaseError. The in-memory database never cancels a listener, so it
 * makes none; the app's listeners only log one.
 */
public class DatabaseError {
    private DatabaseError() {
    }

    public Exception toException() {
        return new Exception("Listener cancelled");
    }
}
