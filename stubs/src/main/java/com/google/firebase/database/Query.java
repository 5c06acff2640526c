// Stand-in for the Firebase Realtime Database SDK's Query (not served here): a location of the in-memory tree,
// with the key range and limit the app uses, and the listeners attached to it.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.List;
import java.util.Objects;

public class Query {
    final List<String> path;
    String startKey, endKey;
    int limitFirst, limitLast;

    Query(List<String> path) {
        this.path = path;
    }

    boolean filtered() {
        return startKey != null || endKey != null || limitFirst > 0 || limitLast > 0;
    }

    private Query copy() {
        Query q = new Query(path);
        q.startKey = startKey;
        q.endKey = endKey;
        q.limitFirst = limitFirst;
        q.limitLast = limitLast;
        return q;
    }

    /** Children are always in key order here (no priorities are stored), so this only names that order. */
    @NonNull
    public Query orderByKey() {
        return copy();
    }

    @NonNull
    public Query limitToLast(int limit) {
        Query q = copy();
        q.limitLast = limit;
        return q;
    }

    @NonNull
    public Query startAt(@Nullable String key) {
        Query q = copy();
        q.startKey = key;
        return q;
    }

    @NonNull
    public Query endAt(@Nullable String key) {
        Query q = copy();
        q.endKey = key;
        return q;
    }

    /** Fires now with the current data, then after each write that changes what this query sees. */
    @NonNull
    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        LocalRepo.addValueListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        LocalRepo.addValueListener(this, listener, true);
    }

    /** onChildAdded now for each child present, then added/changed/removed events as writes happen. */
    @NonNull
    public ChildEventListener addChildEventListener(@NonNull ChildEventListener listener) {
        LocalRepo.addChildListener(this, listener);
        return listener;
    }

    /** Detaches the listener from every query at this location. */
    public void removeEventListener(@NonNull ValueEventListener listener) {
        LocalRepo.remove(this, listener);
    }

    public void removeEventListener(@NonNull ChildEventListener listener) {
        LocalRepo.remove(this, listener);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Query) || o.getClass() != getClass()) return false;
        Query q = (Query) o;
        return path.equals(q.path) && Objects.equals(startKey, q.startKey) && Objects.equals(endKey, q.endKey)
                && limitFirst == q.limitFirst && limitLast == q.limitLast;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
