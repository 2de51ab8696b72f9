package io.inspace.lappsy.utils.social;

import com.d.a.a.b.n;
import com.d.a.a.c.f;

/**
 * Callback that receives the profile after login and fetches friends again.
 */
class ProfileGraphCallback extends f {
    final FacebookTokenCallback owner;

    ProfileGraphCallback(FacebookTokenCallback owner) {
        this.owner = owner;
    }

    @Override
    public void a(n user) {
        owner.owner.userId = user.a();
        // Calls fetchFriends again with the stored listener. It loops only if login still leaves
        // no open session.
        owner.owner.fetchFriends(owner.activity, owner.owner.friendsListener);
        super.a(user);
    }
}
