/*
 * Callback for failed HTTP requests, given the action, a status code and a message.
 */
package io.inspace.lappsy.networking.receivers;

public interface ErrorListener {
    void onFailure(String action, int statusCode, String message);
}
