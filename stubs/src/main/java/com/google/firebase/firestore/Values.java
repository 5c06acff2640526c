// Part of the Cloud Firestore stand-in: how values are stored (Firestore's types: Long, Double, Boolean, String,
// Timestamp, GeoPoint, HashMap, ArrayList), ordered and compared, read by dotted field paths, and mapped from and
// into objects as Firestore's class mapper does (BeanProperties, with Firestore's @Exclude and @PropertyName).
package com.google.firebase.firestore;

import android.util.Log;
import com.google.firebase.BeanProperties;
import com.google.firebase.Timestamp;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Values {
    private Values() {}

    // ---- writing ----

    /** A value as Firestore stores it. serverTimestamp() becomes now; delete() stays as a marker for the write. */
    static Object normalize(Object v, int depth) {
        if (depth > 500) throw new IllegalArgumentException("Could not serialize object. Exceeded maximum depth of 500");
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long || v instanceof Double
                || v instanceof Timestamp || v instanceof GeoPoint || v instanceof DocumentReference || v == FieldValue.DELETE) return v;
        // The device clock's time is stored at once here, while Firestore stores the server's
        // commit time and by default reads such a pending field as null until the server confirms
        // it.
        if (v == FieldValue.SERVER_TIMESTAMP) return Timestamp.now();
        if (v instanceof Integer) return ((Integer) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        if (v instanceof Number) throw new IllegalArgumentException("Could not serialize object. Numbers of type "
                + v.getClass().getSimpleName() + " are not supported, please use an int, long, float or double");
        if (v instanceof Character) throw new IllegalArgumentException("Could not serialize object. Characters are not supported, please use Strings");
        if (v instanceof Date) return new Timestamp((Date) v);
        if (v instanceof Enum) return ((Enum<?>) v).name();
        if (v instanceof Map) {
            HashMap<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!(e.getKey() instanceof String)) throw new IllegalArgumentException("Could not serialize object. Maps with non-string keys are not supported");
                out.put((String) e.getKey(), normalize(e.getValue(), depth + 1));
            }
            return out;
        }
        if (v instanceof List) {
            ArrayList<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(normalize(o, depth + 1));
            return out;
        }
        if (v instanceof Collection) throw new IllegalArgumentException("Could not serialize object. Serializing Collections is not supported, please use Lists instead");
        Class<?> c = v.getClass();
        if (c.isArray()) throw new IllegalArgumentException("Could not serialize object. Serializing Arrays is not supported, please use Lists instead");
        String name = c.getName();
        if (name.startsWith("java.") || name.startsWith("sun.") || name.startsWith("android.") || name.startsWith("kotlin.")) {
            throw new IllegalArgumentException("Could not serialize object. Unsupported type " + name);
        }
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Member> e : properties(c).getters.entrySet()) {
            try {
                out.put(e.getKey(), normalize(BeanProperties.read(e.getValue(), v), depth + 1));
            } catch (ReflectiveOperationException x) {
                throw new IllegalArgumentException("Could not serialize object. " + x, x);
            }
        }
        return out;
    }

    /** The fields of the data given to set(): a map, or an object's properties. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> fields(Object data) {
        Object v = normalize(data, 0);
        if (!(v instanceof Map)) throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object");
        return (Map<String, Object>) v;
    }

    /** Removes delete() markers (in place) where they mean nothing. */
    static Object stripDeletes(Object v) {
        if (v instanceof Map) {
            ((Map<?, ?>) v).values().removeIf(x -> x == FieldValue.DELETE);
            for (Object x : ((Map<?, ?>) v).values()) stripDeletes(x);
        } else if (v instanceof List) {
            for (Object x : (List<?>) v) stripDeletes(x);
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    static void merge(Map<String, Object> target, Map<String, Object> source) {
        for (Map.Entry<String, Object> e : source.entrySet()) {
            Object v = e.getValue();
            Object old = target.get(e.getKey());
            if (v == FieldValue.DELETE) target.remove(e.getKey());
            else if (v instanceof Map && old instanceof Map) merge((Map<String, Object>) old, (Map<String, Object>) v);
            else target.put(e.getKey(), stripDeletes(v));
        }
    }

    @SuppressWarnings("unchecked")
    static void setPath(Map<String, Object> doc, String path, Object value) {
        String[] seg = path.split("\\.");
        Map<String, Object> m = doc;
        for (int i = 0; i < seg.length - 1; i++) {
            Object next = m.get(seg[i]);
            if (!(next instanceof Map)) {
                next = new HashMap<String, Object>();
                m.put(seg[i], next);
            }
            m = (Map<String, Object>) next;
        }
        m.put(seg[seg.length - 1], value);
    }

    static void removePath(Map<String, Object> doc, String path) {
        int dot = path.lastIndexOf('.');
        Object parent = dot < 0 ? doc : getPath(doc, path.substring(0, dot));
        if (parent instanceof Map) ((Map<?, ?>) parent).remove(path.substring(dot + 1));
    }

    // ---- reading ----

    static Object getPath(Map<String, Object> data, String path) {
        Object v = data;
        for (String s : path.split("\\.")) {
            if (!(v instanceof Map)) return null;
            v = ((Map<?, ?>) v).get(s);
        }
        return v;
    }

    static boolean hasPath(Map<String, Object> data, String path) {
        int dot = path.lastIndexOf('.');
        Object parent = dot < 0 ? data : getPath(data, path.substring(0, dot));
        return parent instanceof Map && ((Map<?, ?>) parent).containsKey(path.substring(dot + 1));
    }

    /** A deep copy of maps and lists (the other stored types are immutable). */
    static Object copy(Object v) {
        if (v instanceof Map) return copyMap((Map<?, ?>) v);
        if (v instanceof List) {
            ArrayList<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(copy(o));
            return out;
        }
        return v;
    }

    static HashMap<String, Object> copyMap(Map<?, ?> m) {
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : m.entrySet()) out.put((String) e.getKey(), copy(e.getValue()));
        return out;
    }

    // ---- ordering: null < boolean < number < timestamp < string < geopoint < array < map ----

    static int typeOrder(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        // A DocumentReference also lands in rank 9 with maps here, while Firestore ranks
        // references after strings and before geopoints.
        if (v instanceof GeoPoint) return 7;
        if (v instanceof List) return 8;
        return 9;
    }

    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        int ta = typeOrder(a), tb = typeOrder(b);
        if (ta != tb) return Integer.compare(ta, tb);
        switch (ta) {
            case 0: return 0;
            case 1: return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
                // NaN sorts after every number here, as Double.compare orders it, while Firestore
                // sorts NaN before all other numbers. Mixed Long and Double go through doubles, so
                // Long 9007199254740993 becomes 9007199254740992.0 and ties with that Double,
                // while Firestore compares mixed values exactly.
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3: return ((Timestamp) a).compareTo((Timestamp) b);
            case 4: return ((String) a).compareTo((String) b);
            case 7: return ((GeoPoint) a).compareTo((GeoPoint) b);
            case 8: {
                List<Object> la = (List<Object>) a, lb = (List<Object>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            }
            default: {
                List<Map.Entry<String, Object>> ea = new ArrayList<>(new TreeMap<>((Map<String, Object>) a).entrySet());
                List<Map.Entry<String, Object>> eb = new ArrayList<>(new TreeMap<>((Map<String, Object>) b).entrySet());
                for (int i = 0; i < Math.min(ea.size(), eb.size()); i++) {
                    int c = ea.get(i).getKey().compareTo(eb.get(i).getKey());
                    if (c == 0) c = compare(ea.get(i).getValue(), eb.get(i).getValue());
                    if (c != 0) return c;
                }
                return Integer.compare(ea.size(), eb.size());
            }
        }
    }

    // ---- toObject ----

    static <T> T toBean(Map<String, Object> data, Class<T> c) {
        try {
            Constructor<T> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            T o = ctor.newInstance();
            for (Map.Entry<String, Object> e : data.entrySet()) setProperty(o, c, e.getKey(), e.getValue());
            return o;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Could not deserialize object. Class " + c.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object. " + e, e);
        }
    }

    private static void setProperty(Object o, Class<?> c, String key, Object value) throws ReflectiveOperationException {
        Member m = properties(c).setters.get(key);
        if (m instanceof Method) {
            Method setter = (Method) m;
            if (value != null || !setter.getParameterTypes()[0].isPrimitive()) setter.invoke(o, convert(value, setter.getGenericParameterTypes()[0]));
        } else if (m instanceof Field) {
            Field f = (Field) m;
            if (value != null || !f.getType().isPrimitive()) f.set(o, convert(value, f.getGenericType()));
        } else {
            Log.w("Firestore", "No setter/field for " + key + " found on class " + c.getName());
        }
    }

    private static Object convert(Object v, Type type) {
        if (v == null) return null;
        if (type instanceof WildcardType) return convert(v, ((WildcardType) type).getUpperBounds()[0]);
        if (type instanceof ParameterizedType) {
            Class<?> raw = (Class<?>) ((ParameterizedType) type).getRawType();
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (Map.class.isAssignableFrom(raw) && v instanceof Map) {
                HashMap<String, Object> out = new HashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put((String) e.getKey(), convert(e.getValue(), args[1]));
                return out;
            }
            if (Collection.class.isAssignableFrom(raw) && v instanceof List) {
                ArrayList<Object> out = new ArrayList<>();
                for (Object o : (List<?>) v) out.add(convert(o, args[0]));
                return out;
            }
            return convert(v, raw);
        }
        if (!(type instanceof Class)) return copy(v);
        Class<?> c = (Class<?>) type;
        if (c == Object.class) return copy(v);
        if (c == String.class && v instanceof String) return v;
        if ((c == Boolean.class || c == boolean.class) && v instanceof Boolean) return v;
        if (v instanceof Number) {
            Number n = (Number) v;
            if (c == Long.class || c == long.class) return n.longValue();
            // A long outside the int range wraps silently here through intValue(), so 2147483648
            // becomes -2147483648, while Firestore throws for a value outside the 32-bit range.
            if (c == Integer.class || c == int.class) return n.intValue();
            if (c == Double.class || c == double.class) return n.doubleValue();
            if (c == Float.class || c == float.class) return n.floatValue();
        }
        if (c == Date.class && v instanceof Timestamp) return ((Timestamp) v).toDate();
        if (c == Timestamp.class && v instanceof Timestamp) return v;
        if (c == GeoPoint.class && v instanceof GeoPoint) return v;
        if (c.isEnum() && v instanceof String) {
            for (Object k : c.getEnumConstants()) if (((Enum<?>) k).name().equals(v)) return k;
        }
        if (Map.class.isAssignableFrom(c) && v instanceof Map) return copy(v);
        if (Collection.class.isAssignableFrom(c) && v instanceof List) return copy(v);
        if (v instanceof Map && !c.isPrimitive() && !c.isArray() && !c.getName().startsWith("java.")) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) v;
            return toBean(m, c);
        }
        throw new RuntimeException("Could not deserialize object. Can't convert object of type "
                + v.getClass().getName() + " to type " + c.getName());
    }

    private static BeanProperties properties(Class<?> c) {
        // Only @Exclude and @PropertyName are read here, while Firestore's class mapper also
        // applies @DocumentId, @ServerTimestamp, @IgnoreExtraProperties and
        // @ThrowOnExtraProperties.
        return BeanProperties.of(c, Exclude.class, PropertyName.class);
    }
}
