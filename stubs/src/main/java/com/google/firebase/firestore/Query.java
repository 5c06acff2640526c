// Stand-in for Cloud Firestore's Query: filters (whereEqualTo, whereLessThanOrEqualTo, on dotted paths into maps),
// orderBy with Direction (ties by document id), limit and startAfter over one collection of the in-memory
// FirebaseFirestore, with Firestore's value ordering; get() and snapshot listeners with document changes.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String path;
    private final List<Object[]> filters;   // {field, "==" or "<=", value}
    private final List<Object[]> orders;    // {field, Direction}
    private final long limit;
    private final DocumentSnapshot startAfter;

    Query(FirebaseFirestore db, String path) {
        this(db, path, new ArrayList<>(), new ArrayList<>(), -1, null);
    }

    private Query(FirebaseFirestore db, String path, List<Object[]> filters, List<Object[]> orders, long limit,
                  DocumentSnapshot startAfter) {
        this.db = db;
        this.path = path;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
        this.startAfter = startAfter;
    }

    private Query withFilter(String field, String op, Object value) {
        List<Object[]> f = new ArrayList<>(filters);
        f.add(new Object[]{field, op, Values.normalize(value, 0)});
        return new Query(db, path, f, orders, limit, startAfter);
    }

    public Query whereEqualTo(String field, Object value) { return withFilter(field, "==", value); }

    /**
     * A null value here matches fields that hold null, while Firestore throws for null in an
     * inequality filter.
     */
    public Query whereLessThanOrEqualTo(String field, Object value) { return withFilter(field, "<=", value); }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> o = new ArrayList<>(orders);
        o.add(new Object[]{field, direction});
        return new Query(db, path, filters, o, limit, startAfter);
    }

    /**
     * A negative limit means no limit here and 0 gives an empty result, while Firestore throws
     * IllegalArgumentException for any limit that is not positive.
     */
    public Query limit(long limit) { return new Query(db, path, filters, orders, limit, startAfter); }

    /** Starts after this document's position in the query's order. */
    public Query startAfter(DocumentSnapshot snapshot) { return new Query(db, path, filters, orders, limit, snapshot); }

    private boolean matches(Map<String, Object> data) {
        for (Object[] f : filters) {
            if (!Values.hasPath(data, (String) f[0])) return false;
            Object v = Values.getPath(data, (String) f[0]);
            if (Values.typeOrder(v) != Values.typeOrder(f[2])) return false;   // comparisons stay within one type
            int c = Values.compare(v, f[2]);
            if ("==".equals(f[1]) ? c != 0 : c > 0) return false;
        }
        for (Object[] o : orders) if (!Values.hasPath(data, (String) o[0])) return false;
        return true;
    }

    private int compare(DocumentSnapshot a, DocumentSnapshot b) {
        Direction last = Direction.ASCENDING;
        for (Object[] o : orders) {
            last = (Direction) o[1];
            int c = Values.compare(Values.getPath(a.data, (String) o[0]), Values.getPath(b.data, (String) o[0]));
            if (c != 0) return last == Direction.DESCENDING ? -c : c;
        }
        int c = a.getId().compareTo(b.getId());
        return last == Direction.DESCENDING ? -c : c;
    }

    /** The current result, in query order. Called under the store's lock. */
    private List<QueryDocumentSnapshot> run() {
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        for (QueryDocumentSnapshot d : db.list(path)) {
            if (matches(d.data) && (startAfter == null || compare(d, startAfter) > 0)) out.add(d);
        }
        out.sort(this::compare);
        return limit >= 0 && out.size() > limit ? new ArrayList<>(out.subList(0, (int) limit)) : out;
    }

    /**
     * The query runs before get() returns, so the result reflects the store at the moment of the
     * call, while Firestore's get() answers asynchronously from the server or cache.
     */
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> docs;
        synchronized (db) {
            docs = run();
        }
        return FirebaseFirestore.done(new QuerySnapshot(docs, changes(new ArrayList<>(), docs)));
    }

    /** Fires now (on the main looper) and after every write that changes the result. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return db.watch(new FirebaseFirestore.Watch() {
            List<QueryDocumentSnapshot> last;

            @Override
            void refresh() {
                if (!active) return;
                List<QueryDocumentSnapshot> docs = run();
                List<DocumentChange> changes = changes(last == null ? new ArrayList<>() : last, docs);
                if (last != null && changes.isEmpty()) return;
                last = docs;
                QuerySnapshot snapshot = new QuerySnapshot(docs, changes);
                db.post(() -> {
                    if (active) listener.onEvent(snapshot, null);
                });
            }
        });
    }

    /** Removals first (old order), then additions and modifications in new order, with indexes as they apply in turn. */
    private List<DocumentChange> changes(List<QueryDocumentSnapshot> before, List<QueryDocumentSnapshot> after) {
        List<DocumentChange> out = new ArrayList<>();
        Map<String, QueryDocumentSnapshot> old = new HashMap<>();
        for (QueryDocumentSnapshot d : before) old.put(d.getId(), d);
        Set<String> now = new HashSet<>();
        for (QueryDocumentSnapshot d : after) now.add(d.getId());
        List<QueryDocumentSnapshot> work = new ArrayList<>(before);
        for (QueryDocumentSnapshot d : before) {
            if (now.contains(d.getId())) continue;
            int i = work.indexOf(d);
            work.remove(i);
            out.add(new DocumentChange(DocumentChange.Type.REMOVED, d, i, -1));
        }
        // Additions and modifications interleave in query order here, while Firestore reports all
        // additions before all modifications, each group in query order.
        for (QueryDocumentSnapshot d : after) {
            QueryDocumentSnapshot o = old.get(d.getId());
            if (o != null && Objects.equals(o.data, d.data)) continue;
            int oldIndex = -1;
            if (o != null) {
                oldIndex = work.indexOf(o);
                work.remove(oldIndex);
            }
            int i = 0;
            while (i < work.size() && compare(work.get(i), d) < 0) i++;
            work.add(i, d);
            out.add(new DocumentChange(o == null ? DocumentChange.Type.ADDED : DocumentChange.Type.MODIFIED, d, oldIndex, i));
        }
        return out;
    }
}
