package com.google.firebase.components;

/**
 * Stand-in for the component factory: create builds a component from the container.
 */
public interface ComponentFactory {

    Object create(ComponentContainer container);
}
