/*
 * Invokes a public static method on a class resolved through a given ClassLoader. The method is
 * chosen by name and by whether the runtime argument types fit its parameters. Any failure is
 * logged and becomes a null result, so a caller cannot tell a null return from a failed call.
 */
package com.bytedance.android.openlive.broadcast.api;

import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls into classes that are only reachable through another class loader, such as a plug-in's.
 */
public class JavaCallsUtils {
    private static final String TAG = "JavaCallsUtils";

    /**
     * Calls the public static method of that name whose parameters take args, on the class loaded
     * through loader. Null when the loader, class or method is missing, or the call throws.
     */
    public static Object callStaticMethodWithClassLoader(String className, String methodName, ClassLoader loader, Object... args) {
        if (loader == null) {
            return null;
        }
        try {
            // Loads and initialises the class through the given loader, so its static initialisers
            // run on the first call.
            Class<?> clazz = Class.forName(className, true, loader);
            // getMethods lists public methods, inherited ones included, and the first fitting
            // match in that list is invoked. Among overloads that all accept the arguments, the
            // pick follows that list's order.
            for (Method method : clazz.getMethods()) {
                if (Modifier.isStatic(method.getModifiers()) && method.getName().equals(methodName) && accepts(method.getParameterTypes(), args)) {
                    // An exception thrown by the target arrives wrapped in
                    // InvocationTargetException and ends in the catch below.
                    return method.invoke(null, args);
                }
            }
            Log.e(TAG, "no method " + className + "." + methodName);
        } catch (Throwable t) {
            Log.e(TAG, "call " + className + "." + methodName + " failed", t);
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any reference type but no primitive. A non-null argument must
            // be an instance of the parameter type after boxing, so an Integer fits int. There is
            // no widening: for a long parameter box gives Long, and an Integer is rejected.
            if (args[i] == null ? types[i].isPrimitive() : !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        // Only char remains once the other seven primitives are handled, since void never appears
        // as a parameter type.
        return Character.class;
    }
}
