/*
 * Callback that receives the User behind a tap.
 */
package io.inspace.lappsy.adapters.listeners;

import io.inspace.lappsy.model.User;

public interface UserClickListener {
    void onUserClick(User user);
}
