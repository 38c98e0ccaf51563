package c.c.d.l;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the component container: holds what the app puts in it. a gives the one component
 * of a type, b the set of a type.
 */
public class e0 implements o {

    public final Map<Class<?>, Object> components = new HashMap<>();
    public final Map<Class<?>, Set<?>> sets = new HashMap<>();

    public Object a(Class<?> type) {
        return components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> Set<T> b(Class<T> type) {
        return (Set<T>) sets.computeIfAbsent(type, key -> new HashSet<T>());
    }
}
