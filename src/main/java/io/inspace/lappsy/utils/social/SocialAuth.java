/*
 * Singleton that handles Facebook sign-in and friends lookup through SimpleFacebook. When logged
 * in, fetchFriends requests the profile directly. Otherwise it logs in first through
 * TokenLoginCallback and FacebookTokenCallback. Both paths end in the shared
 * FriendsRequestCallback, which pages through the friends list and then fills friends and notifies
 * friendsListener.
 */
package io.inspace.lappsy.utils.social;

import android.app.Activity;

import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.entities.Profile;

import io.inspace.lappsy.utils.PropertiesLoader;

import java.util.List;
import java.util.Properties;

/**
 * Helper class for fetching information about Facebook friends.
 */
public class SocialAuth {

    private static Activity activity;
    private static Properties credentials;
    private static SocialAuth instance;
    /**
     * Set by fetchFriends and read by FriendsRequestCallback when the last page arrives. While it
     * is null, nothing is reported and friends stays unset.
     */
    FriendsCallback friendsListener;
    /**
     * Null until a complete friends list has been delivered; after that it is the same list the
     * listener received.
     */
    List<String> friends;
    SimpleFacebook facebook;
    /**
     * A single listener serves every friends request, so its page list carries over between
     * fetches and is cleared only when page 0 arrives.
     */
    final com.sromku.simple.fb.listeners.OnFriendsListener requestCallback = new FriendsRequestCallback(this);
    /**
     * Facebook user id, written by the profile callbacks before friends are requested.
     */
    String userId;

    private SocialAuth(Activity activity) {
        facebook = SimpleFacebook.getInstance(activity);
        credentials = new PropertiesLoader(activity).loadProperties("credentials.properties");
        SocialAuth.activity = activity;
    }

    /**
     * Return instance of social networks helper.
     */
    public static synchronized SocialAuth getInstance(Activity activity) {
        // Only the first call's activity builds the instance. Later calls return it unchanged,
        // which is why the other methods take an activity and refresh the static one.
        if (instance == null) {
            instance = new SocialAuth(activity);
        }
        return instance;
    }

    /**
     * Initialize Facebook SDK.
     */
    public void initFacebook() {
        credentials = new PropertiesLoader(activity).loadProperties("credentials.properties");
        final Permission[] permissions = {Permission.PUBLIC_PROFILE,
                Permission.USER_FRIENDS};
        SimpleFacebook.setConfiguration(new SimpleFacebookConfiguration.Builder().setAppId(credentials.getProperty("facebookAppId")).setNamespace(credentials.getProperty("facebookAppSecret"))
                .setPermissions(permissions).build());
    }

    /**
     * Login to Facebook.
     */
    public void loginFacebook(Activity activity, TokenCallback listener) {
        SocialAuth.activity = activity;
        facebook = SimpleFacebook.getInstance(activity);
        facebook.login(new TokenLoginCallback(this, listener));
    }

    /**
     * Retrieve Facebook friends list.
     */
    public void fetchFriends(Activity activity, final FriendsCallback listener) {
        SocialAuth.activity = activity;
        facebook = SimpleFacebook.getInstance(activity);
        this.friendsListener = listener;
        final Profile.Properties request = new Profile.Properties.Builder().add("id").add("first_name").add("last_name").add("birthday").add("age_range").add("email").add("gender").add("installed").build();

        // Logged in means profile, then friends. Not logged in means login, then profile, then
        // fetchFriends again.
        if (facebook.isLogin()) {
            facebook.getProfile(request, new ProfileRequestCallback(this, request));
        } else {
            loginFacebook(activity, new FacebookTokenCallback(this, request, activity));
        }
    }

    public SimpleFacebook getFacebook() {
        return facebook;
    }

    public List<String> getFriends() {
        return friends;
    }

    public String getUserId() {
        return userId;
    }

}
