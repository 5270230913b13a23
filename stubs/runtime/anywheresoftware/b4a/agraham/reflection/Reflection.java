// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;

/** Reflective access to fields and methods; RunMethod calls work on Target. */
public class Reflection {
    public Object Target;

    /** A static field's value; nested classes are named with '$' (android.os.Build$VERSION). */
    public Object GetStaticField(String className, String field) throws Exception {
        return Class.forName(className).getField(field).get(null);
    }

    public Object GetContext(BA ba) {
        return ba.getContext();
    }

    public Object RunMethod(String name) throws Exception {
        return find(name).invoke(Target);
    }

    /** Calls a one-argument method; argType is a class name or a primitive type name. */
    public Object RunMethod2(String name, Object arg, String argType) throws Exception {
        Class<?> type = primitive(argType);
        if (type == null)
            type = Class.forName(argType);
        return find(name, type).invoke(Target, convert(arg, type));
    }

    private Method find(String name, Class<?>... types) throws NoSuchMethodException {
        Method m = Target.getClass().getMethod(name, types);
        if (!java.lang.reflect.Modifier.isPublic(m.getDeclaringClass().getModifiers()))
            m.setAccessible(true);
        return m;
    }

    private static Class<?> primitive(String name) {
        switch (name) {
            case "int": return int.class;
            case "long": return long.class;
            case "boolean": return boolean.class;
            case "float": return float.class;
            case "double": return double.class;
            case "short": return short.class;
            case "byte": return byte.class;
            case "char": return char.class;
            default: return null;
        }
    }

    private static Object convert(Object arg, Class<?> type) {
        if (!type.isPrimitive() || arg == null)
            return arg;
        String s = String.valueOf(arg);
        if (type == boolean.class) return arg instanceof Boolean ? arg : Boolean.valueOf(s);
        if (type == char.class) return arg instanceof Character ? arg : s.charAt(0);
        double d = arg instanceof Number ? ((Number) arg).doubleValue() : Double.parseDouble(s);
        if (type == int.class) return (int) d;
        if (type == long.class) return arg instanceof Number ? ((Number) arg).longValue() : Long.parseLong(s);
        if (type == float.class) return (float) d;
        if (type == short.class) return (short) d;
        if (type == byte.class) return (byte) d;
        return d;
    }
}
