// Stand-in for Cloud Firestore's DocumentReference: reads, writes (set, set-merge, update with dotted paths, delete)
// and snapshot listeners for one document of the in-memory FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class DocumentReference {
    final FirebaseFirestore db;
    final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public String getId() { return path.substring(path.lastIndexOf('/') + 1); }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(db, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        Map<String, Object> data = db.read(path);
        if (!db.canRead(path, data)) return FirebaseFirestore.failed(FirebaseFirestore.denied());
        return FirebaseFirestore.done(new DocumentSnapshot(this, data));
    }

    /** Replaces the document with the fields of a map or of an object's getters. */
    public Task<Void> set(Object data) {
        synchronized (db) {
            Map<String, Object> doc = Values.fields(data);
            Values.stripDeletes(doc);
            db.write(path, doc);
        }
        return FirebaseFirestore.done(null);
    }

    /** With merge, given fields replace stored ones, nested maps merge key by key, and other fields stay. */
    public Task<Void> set(Object data, SetOptions options) {
        synchronized (db) {
            Map<String, Object> old = db.read(path);
            Map<String, Object> doc = old == null ? new HashMap<>() : Values.copyMap(old);
            Values.merge(doc, Values.fields(data));
            db.write(path, doc);
        }
        return FirebaseFirestore.done(null);
    }

    /** Changes the given dotted field paths of an existing document; fails with NOT_FOUND if there is none. */
    public Task<Void> update(Map<String, Object> data) {
        synchronized (db) {
            Map<String, Object> old = db.read(path);
            if (old == null) {
                return FirebaseFirestore.failed(new FirebaseFirestoreException(
                        "NOT_FOUND: No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
            }
            Map<String, Object> doc = Values.copyMap(old);
            for (Map.Entry<String, Object> e : data.entrySet()) {
                Object value = Values.normalize(e.getValue(), 0);
                if (value == FieldValue.DELETE) Values.removePath(doc, e.getKey());
                else Values.setPath(doc, e.getKey(), Values.stripDeletes(value));
            }
            db.write(path, doc);
        }
        return FirebaseFirestore.done(null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(field, value);
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(data);
    }

    public Task<Void> delete() {
        db.write(path, null);
        return FirebaseFirestore.done(null);
    }

    /** Fires now (on the main looper) and after every write that changes the document. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        DocumentReference self = this;
        return db.watch(new FirebaseFirestore.Watch() {
            boolean first = true;
            Map<String, Object> last;

            @Override
            void refresh() {
                if (!active) return;
                Map<String, Object> data = db.read(path);
                if (!db.canRead(path, data)) {
                    active = false;
                    db.post(() -> listener.onEvent(null, FirebaseFirestore.denied()));
                    return;
                }
                if (!first && Objects.equals(last, data)) return;
                first = false;
                last = data;
                DocumentSnapshot snapshot = new DocumentSnapshot(self, data);
                db.post(() -> {
                    if (active) listener.onEvent(snapshot, null);
                });
            }
        });
    }
}
