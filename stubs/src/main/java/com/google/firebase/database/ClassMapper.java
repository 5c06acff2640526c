// Part of the stand-in for the Firebase Realtime Database SDK (not served here): turns the app's objects into
// trees and back as the SDK's class mapper does (BeanProperties, with this SDK's @Exclude and @PropertyName).
package com.google.firebase.database;

import android.util.Log;
import com.google.firebase.BeanProperties;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ClassMapper {

    // ---- object -> plain (maps, lists, leaves) ----

    static Object serialize(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) return o;
        if (o instanceof Number) {
            if (o instanceof Long || o instanceof Integer || o instanceof Double || o instanceof Float) return o;
            throw new DatabaseException("Numbers of type " + o.getClass().getSimpleName() + " are not supported, please use an int, long, float or double");
        }
        if (o instanceof Character) throw new DatabaseException("Characters are not supported, please use Strings");
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) throw new DatabaseException("Maps with non-string keys are not supported");
                out.put((String) e.getKey(), serialize(e.getValue()));
            }
            return out;
        }
        if (o instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object item : (List<?>) o) out.add(serialize(item));
            return out;
        }
        if (o instanceof Collection) throw new DatabaseException("Serializing Collections is not supported, please use Lists instead");
        if (o.getClass().isArray()) throw new DatabaseException("Serializing Arrays is not supported, please use Lists instead");
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            for (Map.Entry<String, Member> e : properties(o.getClass()).getters.entrySet())
                out.put(e.getKey(), serialize(BeanProperties.read(e.getValue(), o)));
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not serialize object of type " + o.getClass().getName(), e);
        }
        return out;
    }

    private static BeanProperties properties(Class<?> c) {
        return BeanProperties.of(c, Exclude.class, PropertyName.class);
    }

    // ---- tree -> plain objects for getValue() ----

    @SuppressWarnings("unchecked")
    static Object plain(Object node) {
        if (!(node instanceof TreeMap)) return node;
        TreeMap<String, Object> map = (TreeMap<String, Object>) node;
        int max = -1;
        boolean array = true;
        for (String k : map.keySet()) {
            Integer i = LocalRepo.asInt(k);
            if (i == null || i < 0) {
                array = false;
                break;
            }
            max = Math.max(max, i);
        }
        if (array && max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(plain(map.get(String.valueOf(i))));
            return list;
        }
        HashMap<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), plain(e.getValue()));
        return out;
    }

    // ---- tree -> typed objects for getValue(Class) / getValue(GenericTypeIndicator) ----

    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> T convert(Object node, Type type) {
        if (node == null) return null;
        if (type instanceof WildcardType) return convert(node, ((WildcardType) type).getUpperBounds()[0]);
        if (type instanceof TypeVariable) return (T) plain(node);
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : null;
        if (raw == Object.class) return (T) plain(node);
        if (Map.class.isAssignableFrom(raw)) {
            Map out = (Map) newInstance(raw.isInterface() ? HashMap.class : raw);
            for (Map.Entry<String, Object> e : children(node, raw).entrySet())
                out.put(e.getKey(), args == null ? plain(e.getValue()) : convert(e.getValue(), args[1]));
            return (T) out;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            Collection out = (Collection) newInstance(raw.isInterface() ? ArrayList.class : raw);
            // Any map node fills the collection with its children in key order, push keys
            // included. The real mapper accepts only a node that reads as a list and refuses a map
            // with other keys.
            for (Object v : children(node, raw).values()) out.add(args == null ? plain(v) : convert(v, args[0]));
            return (T) out;
        }
        if (raw == String.class) {
            if (node instanceof String) return (T) node;
            throw mismatch(node, raw);
        }
        if (raw == Boolean.class || raw == boolean.class) {
            if (node instanceof Boolean) return (T) node;
            throw mismatch(node, raw);
        }
        if (node instanceof Number) {
            Number n = (Number) node;
            if (raw == Long.class || raw == long.class) return (T) Long.valueOf(n.longValue());
            if (raw == Double.class || raw == double.class) return (T) Double.valueOf(n.doubleValue());
            // Here intValue wraps a value beyond 32 bits, so 3000000000 becomes -1294967296. The
            // real mapper refuses such a value with a DatabaseException.
            if (raw == Integer.class || raw == int.class) return (T) Integer.valueOf(n.intValue());
            if (raw == Float.class || raw == float.class) return (T) Float.valueOf(n.floatValue());
            if (raw == Short.class || raw == short.class) return (T) Short.valueOf(n.shortValue());
            if (raw == Number.class) return (T) n;
        }
        if (raw.isEnum() && node instanceof String) {
            try {
                return (T) Enum.valueOf((Class<Enum>) raw, (String) node);
            } catch (IllegalArgumentException e) {
                throw new DatabaseException("Could not find enum value of " + raw.getName() + " for value \"" + node + "\"");
            }
        }
        if (!(node instanceof TreeMap) || raw.isPrimitive() || Number.class.isAssignableFrom(raw) || raw.isEnum()) throw mismatch(node, raw);
        return (T) toBean((TreeMap<String, Object>) node, raw);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object node, Class<?> target) {
        if (!(node instanceof TreeMap)) throw mismatch(node, target);
        return (TreeMap<String, Object>) node;
    }

    private static DatabaseException mismatch(Object node, Class<?> target) {
        String from = node instanceof TreeMap ? "java.util.HashMap" : node.getClass().getName();
        return new DatabaseException("Failed to convert value of type " + from + " to " + target.getName());
    }

    private static Object newInstance(Class<?> c) {
        try {
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Class " + c.getName() + " does not define a no-argument constructor.", e);
        }
    }

    private static <T> T toBean(TreeMap<String, Object> node, Class<T> c) {
        @SuppressWarnings("unchecked") T bean = (T) newInstance(c);
        Map<String, Member> setters = properties(c).setters;
        for (Map.Entry<String, Object> e : node.entrySet()) {
            Member target = setters.get(e.getKey());
            // Unknown keys only log this warning, even on a class marked @ThrowOnExtraProperties.
            // The real SDK refuses such a key with an exception, and it silences the warning for a
            // class marked @IgnoreExtraProperties.
            if (target == null) {
                Log.w("ClassMapper", "No setter/field for " + e.getKey() + " found on class " + c.getName());
                continue;
            }
            try {
                if (target instanceof Method) {
                    Method m = (Method) target;
                    m.invoke(bean, (Object) convert(e.getValue(), m.getGenericParameterTypes()[0]));
                } else {
                    Field f = (Field) target;
                    f.set(bean, convert(e.getValue(), f.getGenericType()));
                }
            } catch (ReflectiveOperationException ex) {
                throw new DatabaseException("Could not set " + e.getKey() + " on " + c.getName(), ex);
            }
        }
        return bean;
    }
}
