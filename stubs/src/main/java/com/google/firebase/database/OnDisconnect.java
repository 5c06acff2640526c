// Stand-in for the Firebase Realtime Database SDK's OnDisconnect (not served here): the write is accepted and kept,
// but an in-process database never disconnects, so it is never applied.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;

public class OnDisconnect {
    private final DatabaseReference ref;
    private Object pending;

    OnDisconnect(DatabaseReference ref) {
        this.ref = ref;
    }

    @NonNull
    public Task<Void> setValue(@Nullable Object value) {
        pending = LocalRepo.toNode(value);
        return DatabaseReference.done();
    }

    @NonNull
    public Task<Void> cancel() {
        pending = null;
        return DatabaseReference.done();
    }
}
