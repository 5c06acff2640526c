// Stand-in for Cloud Firestore's SetOptions: merge() makes set() merge into the stored document field by field.
package com.google.firebase.firestore;

public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {}

    public static SetOptions merge() { return MERGE; }
}
