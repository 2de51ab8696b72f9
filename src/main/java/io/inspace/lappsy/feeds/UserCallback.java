/*
 * Callback that receives a list position, a followed flag and a User.
 */
package io.inspace.lappsy.feeds;

import io.inspace.lappsy.model.User;

public interface UserCallback {
    void onUserChanged(int position, boolean isFollowed, User user);
}
