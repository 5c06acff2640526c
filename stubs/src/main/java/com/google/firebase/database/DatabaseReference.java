// Stand-in for the Firebase Realtime Database SDK's DatabaseReference (not served here): reads and writes one
// location of the in-memory tree; write Tasks complete at once, their listeners run on the main looper.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(List<String> path) {
        super(path);
    }

    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        return new DatabaseReference(LocalRepo.split(pathString, path));
    }

    /** A new child with a unique key that sorts after every key pushed before it. */
    @NonNull
    public DatabaseReference push() {
        return child(LocalRepo.pushKey());
    }

    @Nullable
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Replaces this location; maps, lists and the app's objects (through their getters) are stored as trees. */
    @NonNull
    public Task<Void> setValue(@Nullable Object value) {
        LocalRepo.write(Collections.singletonList(path), Collections.singletonList(LocalRepo.toNode(value)));
        return done();
    }

    /** Writes each key (a path relative to here) as one change; other children stay as they are. */
    @NonNull
    public Task<Void> updateChildren(@NonNull Map<String, Object> update) {
        List<List<String>> paths = new ArrayList<>();
        List<Object> nodes = new ArrayList<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            paths.add(LocalRepo.split(e.getKey(), path));
            nodes.add(LocalRepo.toNode(e.getValue()));
        }
        LocalRepo.write(paths, nodes);
        return done();
    }

    @NonNull
    public Task<Void> removeValue() {
        return setValue(null);
    }

    @NonNull
    public OnDisconnect onDisconnect() {
        return new OnDisconnect(this);
    }

    static Task<Void> done() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    @NonNull
    @Override
    public String toString() {
        return "local-database:/" + LocalRepo.join(path);
    }
}
