// Part of the Cloud Firestore stand-in: how values are stored (Firestore's types: Long, Double, Boolean, String,
// Timestamp, GeoPoint, HashMap, ArrayList), ordered and compared, read by dotted field paths, and mapped from
// objects (getters, public fields) and into objects (toObject: setters, public fields), honouring @PropertyName.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

final class Values {
    private Values() {}

    // ---- writing ----

    /** A value as Firestore stores it. serverTimestamp() becomes now; delete() stays as a marker for the write. */
    static Object normalize(Object v, int depth) {
        if (depth > 500) throw new IllegalArgumentException("Could not serialize object. Exceeded maximum depth of 500");
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long || v instanceof Double
                || v instanceof Timestamp || v instanceof GeoPoint || v == FieldValue.DELETE) return v;
        if (v == FieldValue.SERVER_TIMESTAMP) return Timestamp.now();
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        if (v instanceof Date) return new Timestamp((Date) v);
        if (v instanceof CharSequence) return v.toString();
        if (v instanceof Enum) return ((Enum<?>) v).name();
        if (v instanceof Map) {
            HashMap<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!(e.getKey() instanceof String)) throw new IllegalArgumentException("Could not serialize object. Map keys must be strings");
                out.put((String) e.getKey(), normalize(e.getValue(), depth + 1));
            }
            return out;
        }
        if (v instanceof Collection) {
            ArrayList<Object> out = new ArrayList<>();
            for (Object o : (Collection<?>) v) out.add(normalize(o, depth + 1));
            return out;
        }
        Class<?> c = v.getClass();
        String name = c.getName();
        if (c.isArray() || name.startsWith("java.") || name.startsWith("android.") || name.startsWith("kotlin.")) {
            throw new IllegalArgumentException("Could not serialize object. Unsupported type " + name);
        }
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<Method, String> e : names(c).entrySet()) {
            Method m = e.getKey();
            if (m.getParameterTypes().length != 0 || m.getReturnType() == void.class
                    || m.getName().startsWith("set") || (m.getName().startsWith("is") && m.getReturnType() != boolean.class)) continue;
            try {
                out.put(e.getValue(), normalize(m.invoke(v), depth + 1));
            } catch (ReflectiveOperationException x) {
                throw new IllegalArgumentException("Could not serialize object. " + x, x);
            }
        }
        for (Field f : c.getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            PropertyName p = f.getAnnotation(PropertyName.class);
            try {
                out.put(p != null ? p.value() : f.getName(), normalize(f.get(v), depth + 1));
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("Could not serialize object. " + e, e);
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
        RuntimeException failure = null;
        for (Map.Entry<Method, String> e : names(c).entrySet()) {
            Method m = e.getKey();
            if (!m.getName().startsWith("set") || m.getParameterTypes().length != 1 || !key.equals(e.getValue())) continue;
            if (value == null && m.getParameterTypes()[0].isPrimitive()) return;
            try {
                m.invoke(o, convert(value, m.getGenericParameterTypes()[0]));
                return;
            } catch (RuntimeException x) {
                failure = x;
            }
        }
        if (failure != null) throw failure;
        for (Field f : c.getFields()) {
            PropertyName p = f.getAnnotation(PropertyName.class);
            if (Modifier.isStatic(f.getModifiers()) || !key.equals(p != null ? p.value() : f.getName())) continue;
            if (value != null || !f.getType().isPrimitive()) f.set(o, convert(value, f.getGenericType()));
            return;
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

    // ---- property names ----

    private static final Map<Class<?>, Map<Method, String>> NAMES = new ConcurrentHashMap<>();

    /** Each public get/is/set method of a class with its field name: its own @PropertyName, else that of another
     *  accessor of the same property, else the method name without prefix. */
    private static Map<Method, String> names(Class<?> c) {
        return NAMES.computeIfAbsent(c, k -> {
            Map<String, String> annotated = new HashMap<>();
            for (Method m : k.getMethods()) {
                String s = suffix(m);
                if (s != null && m.isAnnotationPresent(PropertyName.class)) annotated.putIfAbsent(s, m.getAnnotation(PropertyName.class).value());
            }
            Map<Method, String> out = new LinkedHashMap<>();
            for (Method m : k.getMethods()) {
                String s = suffix(m);
                if (s == null) continue;
                PropertyName p = m.getAnnotation(PropertyName.class);
                out.put(m, p != null ? p.value() : annotated.containsKey(s) ? annotated.get(s) : bare(s));
            }
            return out;
        });
    }

    private static String suffix(Method m) {
        String n = m.getName();
        if (Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class) return null;
        if ((n.startsWith("get") || n.startsWith("set")) && n.length() > 3) return n.substring(3);
        if (n.startsWith("is") && n.length() > 2) return n.substring(2);
        return null;
    }

    /** "StartDate" -> "startDate", "URL" -> "url", "User_ids" -> "user_ids". */
    private static String bare(String suffix) {
        char[] chars = suffix.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) chars[i] = Character.toLowerCase(chars[i]);
        return new String(chars);
    }
}
