package io.inspace.lappsy.utils.social;

import java.util.List;

/**
 * Callback that receives friends list.
 */
public interface FriendsCallback {
    public void onFriendsLoaded(String userId, List<String> friends);
}
