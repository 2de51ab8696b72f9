/*
 * Login listener that SocialAuth.loginFacebook hands to SimpleFacebook. On success it forwards the
 * session's access token, with a null secret, to the given TokenCallback.
 */
package io.inspace.lappsy.utils.social;

import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.listeners.OnLoginListener;

/**
 * Callback that receives access tokens.
 */
class TokenLoginCallback implements OnLoginListener {
    final SocialAuth owner;
    final TokenCallback listener;

    TokenLoginCallback(SocialAuth owner, TokenCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onThinking() {
    }

    @Override
    public void onNotAcceptingPermissions(Permission.Type loginStatus) {
    }

    @Override
    public void onLogin() {
        listener.onTokenReceived(owner.facebook.getSession().getAccessToken(), null);
    }

    /**
     * Exception, failure and permission refusal all do nothing, so the TokenCallback is not called
     * and a pending fetchFriends never reports.
     */
    @Override
    public void onException(Throwable error) {
    }

    @Override
    public void onFail(String message) {
    }
}
