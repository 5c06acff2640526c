// Stand-in for Cloud Firestore's CollectionReference: a Query over one collection that also names its documents.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path);
    }

    /** A new document with an automatic 20-character id (nothing is written until set()). */
    public DocumentReference document() { return document(db.autoId()); }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(db, path + "/" + documentPath);
    }
}
