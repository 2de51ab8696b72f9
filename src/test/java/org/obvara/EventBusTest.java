package org.obvara;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The current bus tells each registered listener about a published event. */
public class EventBusTest {

    @Test
    public void aListenerRegisteringAnotherWhilePublishedLeavesTheRestTold() {
        EventBus bus = new EventBus();
        EventBus previous = EventBus.replaceInstance(bus);
        List<String> told = new ArrayList<>();
        EventBus.register(e -> {
            told.add("first");
            EventBus.register(later -> told.add("later"));
        });
        EventBus.register(e -> told.add("second"));
        try {
            bus.publish(null);
        } finally {
            EventBus.replaceInstance(previous);
        }
        assertEquals(Arrays.asList("first", "second"), told);
    }
}
