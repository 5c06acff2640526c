// Part of the stand-ins for Cloud Firestore and the Firebase Realtime Database (neither served here): the
// properties of a class that their class mappers write and read, found as those mappers find them. Public
// getters ("get"/"is") and public fields make the properties, each named by its own @PropertyName or by the
// accessor's name; setters and fields of the class and its superclasses, private ones too, serve only the
// properties so found and under the name they carry themselves. @Exclude leaves out a getter, setter or public
// field. Each SDK passes its own @Exclude and @PropertyName.
package com.google.firebase;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BeanProperties {
    /** Property name -> getter (Method) or public field, in the order found: what is written. */
    public final Map<String, Member> getters = new LinkedHashMap<>();
    /** Property name -> setter (Method) or field: what a stored value is read into. */
    public final Map<String, Member> setters = new HashMap<>();
    /** Lower-case name -> property name. */
    private final Map<String, String> properties = new HashMap<>();

    private static final Map<List<Class<?>>, BeanProperties> CACHE = new ConcurrentHashMap<>();

    public static BeanProperties of(Class<?> c, Class<? extends Annotation> exclude, Class<? extends Annotation> name) {
        return CACHE.computeIfAbsent(Arrays.asList(c, exclude, name), k -> new BeanProperties(c, exclude, name));
    }

    private BeanProperties(Class<?> c, Class<? extends Annotation> exclude, Class<? extends Annotation> name) {
        for (Method m : c.getMethods()) {
            String n = m.getName();
            if (!(n.startsWith("get") || n.startsWith("is")) || m.getDeclaringClass() == Object.class || Modifier.isStatic(m.getModifiers())
                    || m.getReturnType() == void.class || m.getParameterCount() != 0 || m.isBridge() || m.isSynthetic()
                    || m.isAnnotationPresent(exclude)) continue;
            String p = propertyName(m, name);
            if (getters.containsKey(p)) throw new RuntimeException("Found conflicting getters for name " + n + " on class " + c.getName());
            add(p);
            getters.put(p, m);
        }
        for (Field f : c.getFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isAnnotationPresent(exclude)) continue;
            String p = propertyName(f, name);
            add(p);
            getters.putIfAbsent(p, f);
        }
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (!m.getName().startsWith("set") || Modifier.isStatic(m.getModifiers()) || m.getReturnType() != void.class
                        || m.getParameterCount() != 1 || m.isBridge() || m.isSynthetic() || m.isAnnotationPresent(exclude)) continue;
                String p = propertyName(m, name);
                String known = properties.get(p.toLowerCase(Locale.US));
                if (known == null) continue;
                if (!known.equals(p)) throw new RuntimeException("Found setter on " + k.getName() + " with invalid case-sensitive name: " + m.getName());
                Member old = setters.get(p);
                if (old == null) setters.put(p, accessible(m));
                else if (!Arrays.equals(((Method) old).getParameterTypes(), m.getParameterTypes()))
                    throw new RuntimeException("Class " + c.getName() + " has multiple setter overloads with name " + m.getName());
            }
            for (Field f : k.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                String p = propertyName(f, name);
                if (properties.containsKey(p.toLowerCase(Locale.US)) && !setters.containsKey(p)) setters.put(p, accessible(f));
            }
        }
    }

    private void add(String p) {
        String old = properties.put(p.toLowerCase(Locale.US), p);
        if (old != null && !old.equals(p))
            throw new RuntimeException("Found two getters or fields with conflicting case sensitivity for property: " + p.toLowerCase(Locale.US));
    }

    private static <T extends AccessibleObject & Member> Member accessible(T m) {
        m.setAccessible(true);
        return m;
    }

    private static String propertyName(AccessibleObject a, Class<? extends Annotation> name) {
        Annotation p = a.getAnnotation(name);
        if (p != null) {
            try {
                return (String) name.getMethod("value").invoke(p);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (a instanceof Field) return ((Field) a).getName();
        String n = ((Method) a).getName();
        char[] chars = n.substring(n.startsWith("is") ? 2 : 3).toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) chars[i] = Character.toLowerCase(chars[i]);
        return new String(chars);
    }

    /** The value of a property read through its getter or field. */
    public static Object read(Member m, Object o) throws ReflectiveOperationException {
        return m instanceof Method ? ((Method) m).invoke(o) : ((Field) m).get(o);
    }
}
