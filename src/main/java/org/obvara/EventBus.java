package org.obvara;

import java.util.LinkedList;
import java.util.List;

public class EventBus {

    private static EventBus current;
    private final List<LifecycleInjectionTarget> listeners = new LinkedList<>();

    // Installs the given bus as the current one and returns the previously installed bus
    public static EventBus replaceInstance(EventBus eventBus) {
        EventBus previous = current;
        current = eventBus;
        return previous;
    }

    public static void register(LifecycleInjectionTarget listener) {
        // Registrations made while no bus is installed are dropped, and they stay on whichever bus
        // was current, so a later replaceInstance does not carry them over.
        if (current != null) {
            current.listeners.add(listener);
        }
    }

    public void publish(Event e) {
        // Walks a copy: a listener that registers during publish on the current bus is told from
        // the next event on.
        for (LifecycleInjectionTarget listener : new LinkedList<>(listeners)) {
            listener.onEvent(e);
        }
    }
}
