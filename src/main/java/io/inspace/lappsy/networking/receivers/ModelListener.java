/*
 * Callback through which receivers return a model or error object along with its action.
 */
package io.inspace.lappsy.networking.receivers;

import java.io.Serializable;

public interface ModelListener {
    void onSuccess(Serializable response, String action);

    void onError(Serializable object, String action);
}
