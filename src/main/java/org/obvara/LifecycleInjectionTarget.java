package org.obvara;

/**
 * Registered on the current EventBus; told about each published Event.
 */
public interface LifecycleInjectionTarget {
    void onEvent(Event e);
}
