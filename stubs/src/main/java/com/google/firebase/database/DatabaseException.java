// Stand-in for the Firebase Realtime Database SDK's DatabaseException (not served here): a refused read mapping.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
