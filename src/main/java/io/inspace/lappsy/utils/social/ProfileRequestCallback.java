package io.inspace.lappsy.utils.social;

import com.d.a.a.b.n;
import com.d.a.a.b.t;
import com.d.a.a.c.f;

/**
 * Callback that receives profile information.
 */
class ProfileRequestCallback extends f {
    final SocialAuth owner;
    final t request;

    ProfileRequestCallback(SocialAuth owner, t request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void a(n user) {
        // userId is set before the friends request, so the listener receives it with the list.
        owner.userId = user.a();
        owner.facebook.a(request, owner.requestCallback);
        super.a(user);
    }
}
