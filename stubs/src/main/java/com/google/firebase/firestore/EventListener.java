// Stand-in for Cloud Firestore's EventListener: receives a snapshot, or an error after which no more events come.
package com.google.firebase.firestore;

import androidx.annotation.Nullable;

public interface EventListener<T> {
    void onEvent(T value, @Nullable FirebaseFirestoreException error);
}
