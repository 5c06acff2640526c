// Part of the stand-in for the Firebase Realtime Database SDK (not served here): turns the app's objects into
// trees through their public getters/fields and back through setters/fields, honouring @PropertyName and @Exclude.
package com.google.firebase.database;

import android.util.Log;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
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
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof Number) return o;
        if (o instanceof Character) return o.toString();
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) out.put(String.valueOf(e.getKey()), serialize(e.getValue()));
            return out;
        }
        if (o instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object item : (Collection<?>) o) out.add(serialize(item));
            return out;
        }
        if (o.getClass().isArray()) {
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < Array.getLength(o); i++) out.add(serialize(Array.get(o, i)));
            return out;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            for (Method m : o.getClass().getMethods()) {
                String name = getterName(m);
                if (name == null || excluded(o.getClass(), name)) continue;
                PropertyName pn = m.getAnnotation(PropertyName.class);
                if (pn == null) pn = fieldAnnotation(o.getClass(), name);
                out.put(pn != null ? pn.value() : name, serialize(m.invoke(o)));
            }
            for (Field f : o.getClass().getFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isAnnotationPresent(Exclude.class)) continue;
                PropertyName pn = f.getAnnotation(PropertyName.class);
                out.put(pn != null ? pn.value() : f.getName(), serialize(f.get(o)));
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not serialize object of type " + o.getClass().getName(), e);
        }
        return out;
    }

    private static String getterName(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || m.isBridge() || m.isSynthetic()
                || m.getDeclaringClass() == Object.class || m.getReturnType() == void.class) return null;
        String n = m.getName();
        if (n.startsWith("get") && n.length() > 3) return decapitalize(n.substring(3));
        if (n.startsWith("is") && n.length() > 2 && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class))
            return decapitalize(n.substring(2));
        return null;
    }

    private static String setterName(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1 || m.isBridge() || m.isSynthetic()) return null;
        String n = m.getName();
        return n.startsWith("set") && n.length() > 3 ? decapitalize(n.substring(3)) : null;
    }

    private static String decapitalize(String s) {
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    /** The property's field (Kotlin keeps it private), also under the "isX" name Kotlin gives boolean "isX" properties. */
    private static Field field(Class<?> c, String name) {
        String isName = "is" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass())
            for (Field f : k.getDeclaredFields())
                if (!Modifier.isStatic(f.getModifiers()) && (f.getName().equals(name) || f.getName().equals(isName))) return f;
        return null;
    }

    private static PropertyName fieldAnnotation(Class<?> c, String name) {
        Field f = field(c, name);
        return f == null ? null : f.getAnnotation(PropertyName.class);
    }

    /** A property is left out if its getter, setter or field carries @Exclude. */
    private static boolean excluded(Class<?> c, String name) {
        Field f = field(c, name);
        if (f != null && f.isAnnotationPresent(Exclude.class)) return true;
        for (Method m : c.getMethods()) {
            if (!m.isAnnotationPresent(Exclude.class)) continue;
            if (name.equals(getterName(m)) || name.equals(setterName(m))) return true;
        }
        return false;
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
        Map<String, Member> setters = new HashMap<>();
        for (Method m : c.getMethods()) {
            String name = setterName(m);
            if (name == null || excluded(c, name)) continue;
            PropertyName pn = m.getAnnotation(PropertyName.class);
            if (pn == null) pn = fieldAnnotation(c, name);
            if (pn == null) {
                for (Method g : c.getMethods())
                    if (name.equals(getterName(g)) && g.isAnnotationPresent(PropertyName.class)) pn = g.getAnnotation(PropertyName.class);
            }
            setters.put(pn != null ? pn.value() : name, m);
        }
        for (Field f : c.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()) || f.isAnnotationPresent(Exclude.class)) continue;
            PropertyName pn = f.getAnnotation(PropertyName.class);
            setters.put(pn != null ? pn.value() : f.getName(), f);
        }
        for (Map.Entry<String, Object> e : node.entrySet()) {
            Member target = setters.get(e.getKey());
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
