/*
 * Callbacks for a tap on a user and for a tap on that user's avatar.
 */
package io.inspace.lappsy.adapters;

import io.inspace.lappsy.model.User;

public interface UserActionListener {
    void onUserClicked(User user);
    void onUserAvatarClicked(User user);
}
