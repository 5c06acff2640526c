// Stand-in for the Firebase Realtime Database SDK's FirebaseDatabase (not served here): the entry point to one
// in-memory tree shared by the whole process.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import java.util.ArrayList;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    @NonNull
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    @NonNull
    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<>());
    }

    /** ".info/connected" reads true: the in-process tree is always reachable. */
    @NonNull
    public DatabaseReference getReference(@NonNull String path) {
        return new DatabaseReference(LocalRepo.split(path, new ArrayList<>()));
    }
}
