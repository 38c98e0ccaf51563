/*
 * Unlike Firebase's runtime, it resolves nothing itself: get and setOf read maps that the caller
 * fills.
 */
package com.google.firebase.components;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the component container: holds what the app puts in it.
 */
public class ComponentRuntime implements ComponentContainer {

    public final Map<Class<?>, Object> components = new HashMap<>();
    public final Map<Class<?>, Set<?>> sets = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> type) {
        return (T) components.get(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Set<T> setOf(Class<T> type) {
        return (Set<T>) sets.computeIfAbsent(type, key -> new HashSet<T>());
    }
}
