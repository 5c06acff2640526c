// Stand-in for Cloud Firestore's FieldValue sentinels: delete() removes a field, serverTimestamp() is replaced by the time of the write.
package com.google.firebase.firestore;

public final class FieldValue {
    static final FieldValue DELETE = new FieldValue();
    static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() {}

    public static FieldValue delete() { return DELETE; }

    public static FieldValue serverTimestamp() { return SERVER_TIMESTAMP; }
}
