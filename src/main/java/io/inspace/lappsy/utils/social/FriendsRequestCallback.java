package io.inspace.lappsy.utils.social;

import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnFriendsListener;

import java.util.LinkedList;
import java.util.List;

/**
 * Callback that receives friends list.
 */
class FriendsRequestCallback extends OnFriendsListener {
    final SocialAuth owner;
    List<String> friends = new LinkedList<String>();

    FriendsRequestCallback(SocialAuth owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(List<Profile> users) {
        // When getPageNum() is 0 the list is cleared first, so a new fetch does not add to an earlier
        // result.
        if (getPageNum() == 0) {
            friends.clear();
        }
        for (int x = 0, size = users.size(); x < size; x++) {
            friends.add(users.get(x).getId());
        }
        // While hasNext() holds, getCursor().next() is called and results keep adding to the list. The listener
        // hears only once hasNext() is false.
        if (hasNext()) {
            getCursor().next();
        } else {
            // owner.friends is updated only when a listener is set.
            if (owner.friendsListener != null) {
                owner.friendsListener.onFriendsLoaded(owner.userId, friends);
                owner.friends = friends;
            }
        }
    }

    @Override
    public void onException(Throwable error) {
    }

    @Override
    public void onFail(String message) {
    }
}
