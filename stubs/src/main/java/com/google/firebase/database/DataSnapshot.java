// Stand-in for the Firebase Realtime Database SDK's DataSnapshot (not served here): an immutable copy of one
// location (or of what a query sees there) taken when the event was raised.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    private final List<String> path;
    private final Object node;

    DataSnapshot(List<String> path, Object node) {
        this.path = path;
        this.node = node;
    }

    @Nullable
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public boolean exists() {
        return node != null;
    }

    /** String, Long, Double, Boolean, a HashMap of children in key order, or an ArrayList when the keys are 0..n. */
    @Nullable
    public Object getValue() {
        return ClassMapper.plain(node);
    }

    @Nullable
    public <T> T getValue(@NonNull Class<T> valueType) {
        return ClassMapper.convert(node, valueType);
    }

    @Nullable
    public <T> T getValue(@NonNull GenericTypeIndicator<T> t) {
        return ClassMapper.convert(node, ((ParameterizedType) t.getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (node instanceof TreeMap)
            for (Map.Entry<String, Object> e : ((TreeMap<String, Object>) node).entrySet())
                out.add(new DataSnapshot(LocalRepo.child(path, e.getKey()), e.getValue()));
        return out;
    }

    @NonNull
    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
