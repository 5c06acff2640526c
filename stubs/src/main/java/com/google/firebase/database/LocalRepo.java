// Part of the stand-in for the Firebase Realtime Database SDK (not served here): the in-memory tree every
// reference reads and writes, the listener registrations, and the events a write raises (posted to the main looper).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

/**
 * Holds one process-wide tree of TreeMaps, with keys ordered integers-first, behind a single class
 * lock. A write normalizes values into the tree, then re-evaluates every registration whose
 * location is an ancestor or descendant of a written path. Each of those registrations queues
 * value events, or child added/changed/removed events, by comparing its new view with the last one
 * it saw. The queued events run on the main looper after the lock is released. Reads return copied
 * maps, and push keys combine the clock with a counter.
 */
final class LocalRepo {
    /** Keys that read as 32-bit integers come first, by value; the rest follow in string order. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asInt(a), ib = asInt(b);
        if (ia != null && ib != null) return ia.compareTo(ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private static TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    private static final List<Registration> registrations = new ArrayList<>();

    static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        Object last;
        volatile boolean active = true;

        Registration(Query query, ValueEventListener v, ChildEventListener c) {
            this.query = query;
            this.valueListener = v;
            this.childListener = c;
        }
    }

    static Integer asInt(String key) {
        if (key.isEmpty() || !(key.equals("0") || key.matches("-?[1-9][0-9]{0,9}"))) return null;
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- reading ----

    static synchronized Object read(List<String> path) {
        return copy(nodeAt(path));
    }

    private static Object nodeAt(List<String> path) {
        if (!path.isEmpty() && path.get(0).equals(".info")) {
            TreeMap<String, Object> info = new TreeMap<>(KEY_ORDER);
            // This always reports connected, unlike Firebase, where .info/connected follows the
            // real link to the server and can read false. No other .info child, such as
            // serverTimeOffset, exists here.
            info.put("connected", Boolean.TRUE);
            return path.size() == 1 ? info : path.size() == 2 ? info.get(path.get(1)) : null;
        }
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** The query's view of its location: the children inside its key range and limit. */
    @SuppressWarnings("unchecked")
    static synchronized Object evaluate(Query q) {
        Object node = copy(nodeAt(q.path));
        if (!(node instanceof TreeMap) || !q.filtered()) return node;
        NavigableMap<String, Object> range = (TreeMap<String, Object>) node;
        if (q.startKey != null) range = range.tailMap(q.startKey, true);
        if (q.endKey != null) range = range.headMap(q.endKey, true);
        List<String> keys = new ArrayList<>(range.keySet());
        if (q.limitFirst > 0 && keys.size() > q.limitFirst) keys = keys.subList(0, q.limitFirst);
        if (q.limitLast > 0 && keys.size() > q.limitLast) keys = keys.subList(keys.size() - q.limitLast, keys.size());
        TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
        for (String k : keys) out.put(k, range.get(k));
        return out.isEmpty() ? null : out;
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object node) {
        if (!(node instanceof TreeMap)) return node;
        TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> e : ((TreeMap<String, Object>) node).entrySet()) out.put(e.getKey(), copy(e.getValue()));
        return out;
    }

    // ---- writing ----

    /** Turns what the app hands to setValue into tree form: TreeMaps, String, Long (whole numbers), Double, Boolean; null = nothing. */
    static Object toNode(Object value) {
        Object plain = ClassMapper.serialize(value);
        return normalize(plain);
    }

    @SuppressWarnings("unchecked")
    private static Object normalize(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long) return v;
        if (v instanceof Double || v instanceof Float) {   // the database keeps numbers, and hands whole ones back as Long
            double d = ((Number) v).doubleValue();
            return d == Math.rint(d) && Math.abs(d) <= Long.MAX_VALUE ? (Object) (long) d : (Object) d;
        }
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) v;
            // The timestamp placeholder becomes this device's clock at the moment of the write,
            // whereas Firebase fills in the server's time.
            if (m.size() == 1 && "timestamp".equals(m.get(".sv"))) return System.currentTimeMillis();
            TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<String, Object> e : m.entrySet()) {
                Object child = normalize(e.getValue());
                if (child != null) out.put(String.valueOf(e.getKey()), child);
            }
            return out.isEmpty() ? null : out;
        }
        if (v instanceof List) {
            TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
            List<Object> list = (List<Object>) v;
            for (int i = 0; i < list.size(); i++) {
                Object child = normalize(list.get(i));
                if (child != null) out.put(String.valueOf(i), child);
            }
            return out.isEmpty() ? null : out;
        }
        return String.valueOf(v);
    }

    /** Writes every (path, node) pair, in order, as one change, then raises the events it caused. */
    static void write(List<List<String>> paths, List<Object> nodes) {
        List<Runnable> events = new ArrayList<>();
        synchronized (LocalRepo.class) {
            for (int i = 0; i < paths.size(); i++) put(paths.get(i), nodes.get(i));
            for (Registration r : registrations) {
                for (List<String> p : paths) {
                    if (related(p, r.query.path)) {
                        refresh(r, events);
                        break;
                    }
                }
            }
        }
        for (Runnable e : events) post(e);
    }

    @SuppressWarnings("unchecked")
    private static void put(List<String> path, Object node) {
        if (!path.isEmpty() && path.get(0).equals(".info")) return;
        if (path.isEmpty()) {
            root = node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<>(KEY_ORDER);
            return;
        }
        List<TreeMap<String, Object>> chain = new ArrayList<>();
        TreeMap<String, Object> parent = root;
        for (int i = 0; i < path.size() - 1; i++) {
            chain.add(parent);
            Object next = parent.get(path.get(i));
            if (!(next instanceof TreeMap)) {
                if (node == null) return;
                next = new TreeMap<String, Object>(KEY_ORDER);
                parent.put(path.get(i), next);
            }
            parent = (TreeMap<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (node != null) {
            parent.put(last, node);
            return;
        }
        parent.remove(last);
        // A node left without children no longer exists.
        for (int i = chain.size() - 1; i >= 0 && parent.isEmpty(); i--) {
            chain.get(i).remove(path.get(i));
            parent = chain.get(i);
        }
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    // ---- listeners ----

    static void addValueListener(Query q, ValueEventListener l, boolean once) {
        Registration r = new Registration(q, l, null);
        Object now;
        synchronized (LocalRepo.class) {
            now = evaluate(q);
            r.last = now;
            if (!once) registrations.add(r);
        }
        post(() -> {
            if (r.active) l.onDataChange(new DataSnapshot(q.path, now));
        });
    }

    static void addChildListener(Query q, ChildEventListener l) {
        Registration r = new Registration(q, null, l);
        List<Runnable> events = new ArrayList<>();
        synchronized (LocalRepo.class) {
            registrations.add(r);
            refresh(r, events);
        }
        for (Runnable e : events) post(e);
    }

    static synchronized void remove(Query q, Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.query.path.equals(q.path) && (r.valueListener == listener || r.childListener == listener)) {
                r.active = false;
                it.remove();
            }
        }
    }

    /** Compares the registration's view now with what it last saw and queues the events for the difference. */
    @SuppressWarnings("unchecked")
    private static void refresh(Registration r, List<Runnable> out) {
        Object now = evaluate(r.query);
        Object before = r.last;
        r.last = now;
        List<String> path = r.query.path;
        if (r.valueListener != null) {
            if (!Objects.equals(before, now))
                out.add(() -> {
                    if (r.active) r.valueListener.onDataChange(new DataSnapshot(path, now));
                });
            return;
        }
        Map<String, Object> oldKids = before instanceof TreeMap ? (Map<String, Object>) before : new TreeMap<>();
        Map<String, Object> newKids = now instanceof TreeMap ? (Map<String, Object>) now : new TreeMap<>();
        ChildEventListener l = r.childListener;
        for (Map.Entry<String, Object> e : oldKids.entrySet()) {
            if (!newKids.containsKey(e.getKey())) {
                DataSnapshot s = new DataSnapshot(child(path, e.getKey()), e.getValue());
                out.add(() -> {
                    if (r.active) l.onChildRemoved(s);
                });
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> e : newKids.entrySet()) {
            DataSnapshot s = new DataSnapshot(child(path, e.getKey()), e.getValue());
            String prev = previous;
            if (!oldKids.containsKey(e.getKey()))
                out.add(() -> {
                    if (r.active) l.onChildAdded(s, prev);
                });
            else if (!Objects.equals(oldKids.get(e.getKey()), e.getValue()))
                out.add(() -> {
                    if (r.active) l.onChildChanged(s, prev);
                });
            previous = e.getKey();
        }
    }

    static List<String> child(List<String> path, String key) {
        List<String> out = new ArrayList<>(path);
        out.add(key);
        return out;
    }

    static List<String> split(String path, List<String> onto) {
        List<String> out = new ArrayList<>(onto);
        for (String part : path.split("/")) if (!part.isEmpty()) out.add(part);
        return out;
    }

    static String join(Collection<String> path) {
        return String.join("/", path);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // ---- push keys: 8 characters of time, then 12 random ones; same-millisecond keys count up ----

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new Random();
    private static long lastPushTime;
    private static final int[] lastRandom = new int[12];

    static synchronized String pushKey() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) lastRandom[i] = random.nextInt(64);
        } else {
            int i = 11;
            while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0;
            if (i >= 0) lastRandom[i]++;
        }
        for (int i = 0; i < 12; i++) id[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(id);
    }
}
