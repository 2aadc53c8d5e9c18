package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

/**
 * Calls a named method of an object by reflection: either without argument (a value) or with one argument (such as the
 * context of a menu). The static {@link #evaluate(String, Object)} reads a dotted property path of an object.
 */
public class ExpressionEvaluator {

    private final String name;
    private Object target;
    private Method method;

    public ExpressionEvaluator(String name, Object target) {
        this.name = name;
        this.target = target;
    }


    /** Finds the method without argument of that name on the object; null when it has none. */
    public Method resolve(Object target) {
        this.target = target;
        this.method = target == null ? null : findMethod(target.getClass(), name, null);
        return method;
    }

    /** Finds the method of that name taking the given argument on the object; null when it has none. */
    public Method resolveFor(Object target, Object argument) {
        this.target = target;
        this.method = target == null ? null : findMethod(target.getClass(), name, argument);
        return method;
    }

    public Method evaluate(Object target, Object argument) {
        return resolveFor(target, argument);
    }

    /** The result of the method found by {@link #resolve(Object)}. */
    public Object getValue() {
        return invoke();
    }

    /** The result of the method found by {@link #resolveFor(Object, Object)}, called with the argument. */
    public Object execute(Object argument) {
        return invoke(argument);
    }

    public List<?> getEntries(Object argument) {
        return (List<?>) invoke(argument);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> collect(Object argument) {
        return (List<T>) invoke(argument);
    }

    private Object invoke(Object... args) {
        if (method == null) {
            return null;
        }
        try {
            method.setAccessible(true);
            return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new IllegalStateException(cause);
        }
    }

    private static Method findMethod(Class<?> type, String name, Object argument) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name)) continue;
                Class<?>[] params = m.getParameterTypes();
                if (argument == null && params.length == 0) return m;
                if (argument != null && params.length == 1 && params[0].isInstance(argument)) return m;
            }
        }
        return null;
    }

    /**
     * Reads a property path such as "owner.name" from the object: each part is a map key, a method without argument
     * (part, getPart, isPart) or a field. Null when a part is missing.
     */
    public static Object evaluate(String expression, Object target) {
        if (expression == null || expression.isEmpty()) {
            return target;
        }
        Object value = target;
        for (String part : expression.split("\\.")) {
            if (value == null) {
                return null;
            }
            value = readPart(value, part.trim());
        }
        return value;
    }

    private static Object readPart(Object target, String part) {
        if (target instanceof Map) {
            return ((Map<?, ?>) target).get(part);
        }
        String cap = part.isEmpty() ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1);
        for (String candidate : new String[] { part, "get" + cap, "is" + cap }) {
            Method m = findMethod(target.getClass(), candidate, null);
            if (m != null) {
                ExpressionEvaluator e = new ExpressionEvaluator(candidate, target);
                e.method = m;
                return e.invoke();
            }
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(part);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
