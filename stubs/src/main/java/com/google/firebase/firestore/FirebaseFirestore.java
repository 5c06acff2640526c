// Stand-in for Cloud Firestore's FirebaseFirestore: one process-wide in-memory database. Documents are kept by path,
// writes apply at once and complete their Task, and snapshot listeners get their events on the main looper, like
// Firebase. One access rule of the app's backend is kept: a trip document groups/{id} can be read only by a signed-in
// user listed in its user_ids (others get PERMISSION_DENIED and join through the requestJoinGroup function).
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    /** Document path ("groups/t1/feed/f1") to its fields. A stored map is replaced, never changed. */
    private final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
    private final List<Watch> watches = new ArrayList<>();
    private Handler main;
    private final SecureRandom random = new SecureRandom();

    private FirebaseFirestore() {}

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    // ---- store ----

    String autoId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 20; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    synchronized Map<String, Object> read(String path) { return docs.get(path); }

    /** The documents directly in a collection, by id. */
    synchronized List<QueryDocumentSnapshot> list(String collectionPath) {
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        String prefix = collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> e : docs.tailMap(prefix).entrySet()) {
            if (!e.getKey().startsWith(prefix)) break;
            if (e.getKey().indexOf('/', prefix.length()) >= 0) continue;
            out.add(new QueryDocumentSnapshot(new DocumentReference(this, e.getKey()), e.getValue()));
        }
        return out;
    }

    /** Stores (or with null removes) a document and tells every listener whose view changed. */
    synchronized void write(String path, Map<String, Object> data) {
        if (data == null) docs.remove(path); else docs.put(path, data);
        for (Watch w : new ArrayList<>(watches)) w.refresh();
    }

    synchronized ListenerRegistration watch(Watch w) {
        watches.add(w);
        w.refresh();
        return () -> {
            synchronized (FirebaseFirestore.this) {
                w.active = false;
                watches.remove(w);
            }
        };
    }

    /** Delivers on the main looper, as Firebase does by default. */
    synchronized void post(Runnable r) {
        if (main == null) main = new Handler(Looper.getMainLooper());
        main.post(r);
    }

    /** The read rule for trip documents; other paths are open. */
    boolean canRead(String path, Map<String, Object> data) {
        String[] seg = path.split("/");
        if (seg.length != 2 || !seg[0].equals("groups")) return true;
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        Object ids = data == null ? null : data.get("user_ids");
        return user != null && ids instanceof Map && ((Map<?, ?>) ids).containsKey(user.getUid());
    }

    static FirebaseFirestoreException denied() {
        return new FirebaseFirestoreException("PERMISSION_DENIED: Missing or insufficient permissions.",
                FirebaseFirestoreException.Code.PERMISSION_DENIED);
    }

    static <T> Task<T> done(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    static <T> Task<T> failed(Exception e) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setException(e);
        return source.getTask();
    }

    /** A snapshot listener: refresh() runs under the store's lock after each write and posts an event when its view changed. */
    abstract static class Watch {
        volatile boolean active = true;

        abstract void refresh();
    }
}
