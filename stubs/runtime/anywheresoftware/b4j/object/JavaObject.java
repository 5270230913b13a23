// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4j.object;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/** Calls constructors, methods and fields by name on a class (static) or on an object. */
public class JavaObject {
    private Object object;
    private Class<?> cls;

    public void InitializeStatic(String className) throws ClassNotFoundException {
        cls = load(className);
        object = null;
    }

    public void InitializeNewInstance(String className, Object[] args) throws Exception {
        cls = load(className);
        Object[] a = args == null ? new Object[0] : args;
        for (Constructor<?> c : cls.getConstructors()) {
            if (fits(c, a)) {
                object = c.newInstance(a);
                return;
            }
        }
        throw new NoSuchMethodException(className + ": no constructor for " + a.length + " arguments");
    }

    public Object GetField(String name) throws Exception {
        Field f = cls.getField(name);
        return f.get(Modifier.isStatic(f.getModifiers()) ? null : object);
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && fits(m, a))
                return reachable(m).invoke(Modifier.isStatic(m.getModifiers()) ? null : object, a);
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + a.length + " arguments");
    }

    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.object = RunMethod(name, args);
        jo.cls = jo.object == null ? null : jo.object.getClass();
        return jo;
    }

    public Object getObject() {
        return object;
    }

    /** Loads a dotted name; nested classes are tried by turning the last dots into '$'. */
    private static Class<?> load(String name) throws ClassNotFoundException {
        String n = name;
        while (true) {
            try {
                return Class.forName(n);
            } catch (ClassNotFoundException e) {
                int dot = n.lastIndexOf('.');
                if (dot < 0)
                    throw new ClassNotFoundException(name);
                n = n.substring(0, dot) + "$" + n.substring(dot + 1);
            }
        }
    }

    private static boolean fits(Executable e, Object[] args) {
        Class<?>[] types = e.getParameterTypes();
        if (types.length != args.length)
            return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            if (args[i] == null) {
                if (t.isPrimitive())
                    return false;
            } else if (!box(t).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == boolean.class) return Boolean.class;
        if (t == double.class) return Double.class;
        if (t == float.class) return Float.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        return Character.class;
    }

    /** A public method declared by a class that is not public is called through a public type that declares it. */
    private static Method reachable(Method m) {
        if (Modifier.isPublic(m.getDeclaringClass().getModifiers()))
            return m;
        for (Class<?> c = m.getDeclaringClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> t : c.getInterfaces()) {
                try {
                    if (Modifier.isPublic(t.getModifiers()))
                        return t.getMethod(m.getName(), m.getParameterTypes());
                } catch (NoSuchMethodException ignored) {
                }
            }
            Class<?> s = c.getSuperclass();
            try {
                if (s != null && Modifier.isPublic(s.getModifiers()))
                    return s.getMethod(m.getName(), m.getParameterTypes());
            } catch (NoSuchMethodException ignored) {
            }
        }
        m.setAccessible(true);
        return m;
    }
}
