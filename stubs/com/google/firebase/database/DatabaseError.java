/*
 * Stand-in for Firebase's DatabaseError. The in-process database never fails a read, so nothing
 * creates one.
 */
package com.google.firebase.database;

public abstract class DatabaseError {
    public abstract String getMessage();
}
