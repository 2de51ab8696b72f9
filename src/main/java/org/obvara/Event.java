package org.obvara;

import android.view.View;

/**
 * A source of views published on an EventBus.
 */
public interface Event {
    View findViewById(int id);
}
