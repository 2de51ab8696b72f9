package io.inspace.lappsy.utils.social;

import com.d.a.a.b.n;
import com.d.a.a.c.c_2;

import java.util.LinkedList;
import java.util.List;

/**
 * Callback that receives friends list.
 */
class FriendsRequestCallback extends c_2 {
    final SocialAuth owner;
    List<String> friends = new LinkedList<String>();

    FriendsRequestCallback(SocialAuth owner) {
        this.owner = owner;
    }

    @Override
    public void a(List<n> users) {
        // When d() is 0 the list is cleared first, so a new fetch does not add to an earlier
        // result.
        int i = d();
        if (i == 0) {
            friends.clear();
        }
        for (int x = 0, size = users.size(); x < size; x++) {
            friends.add(users.get(x).a());
        }
        // While b() holds, c().c() is called and results keep adding to the list. The listener
        // hears only once b() is false.
        if (b()) {
            c().c();
        } else {
            // owner.friends is updated only when a listener is set.
            if (owner.friendsListener != null) {
                owner.friendsListener.onFriendsLoaded(owner.userId, friends);
                owner.friends = friends;
            }
        }
    }

    @Override
    public void a(Throwable error) {
    }

    @Override
    public void a(String message) {
    }
}
