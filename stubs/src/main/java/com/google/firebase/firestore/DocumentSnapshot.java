// Stand-in for Cloud Firestore's DocumentSnapshot: a document's data as it was when read (null when it does not exist).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    final DocumentReference ref;
    /** The stored map; never changed after the write that made it. Getters hand out copies. */
    final Map<String, Object> data;

    DocumentSnapshot(DocumentReference ref, Map<String, Object> data) {
        this.ref = ref;
        this.data = data;
    }

    public String getId() { return ref.getId(); }

    public DocumentReference getReference() { return ref; }

    public boolean exists() { return data != null; }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() { return data == null ? null : (Map<String, Object>) Values.copy(data); }

    /** The value at a dotted field path ("a.b"), or null. */
    public Object get(String field) { return data == null ? null : Values.copy(Values.getPath(data, field)); }

    /** Maps the document onto a new instance of the class through its setters and public fields. */
    public <T> T toObject(Class<T> valueType) { return data == null ? null : Values.toBean(data, valueType); }
}
