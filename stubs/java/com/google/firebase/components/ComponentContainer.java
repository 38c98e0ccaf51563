package com.google.firebase.components;

import java.util.Set;

/**
 * Stand-in for the component container type that the heartbeat factories are handed: get gives the
 * one component of a type, setOf the set of a type.
 */
public interface ComponentContainer {

    <T> T get(Class<T> type);

    <T> Set<T> setOf(Class<T> type);
}
