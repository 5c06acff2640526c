// Stand-in for the Firebase Realtime Database SDK's DatabaseError (not served here). The in-process database
// refuses nothing, so no listener is ever cancelled with one; the type is kept for the app's onCancelled handlers.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class DatabaseError {
    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @NonNull
    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }

    @NonNull
    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
