package io.inspace.lappsy.utils.social;

import com.d.a.a.b_2;
import com.d.a.a.c.d_2;

/**
 * Callback that receives access tokens.
 */
class TokenLoginCallback implements d_2 {
    final SocialAuth owner;
    final TokenCallback listener;

    TokenLoginCallback(SocialAuth owner, TokenCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(b_2 loginStatus) {
    }

    @Override
    public void b() {
        // The secret is always null here, and the token is read from the current session.
        listener.onTokenReceived(owner.facebook.c().getAccessToken(), null);
    }

    @Override
    public void a(Throwable error) {
    }

    @Override
    public void a(String message) {
    }
}
