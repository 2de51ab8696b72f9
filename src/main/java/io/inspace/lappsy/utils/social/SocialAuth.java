package io.inspace.lappsy.utils.social;

import android.app.Activity;

import com.d.a.a.a_2;
import com.d.a.a.b.t;
import com.d.a.a.b.u;
import com.d.a.a.f;
import com.d.a.a.i;

import io.inspace.lappsy.utils.PropertiesLoader;

import java.util.List;
import java.util.Properties;

/**
 * Helper class for fetching information about Facebook friends.
 */
public class SocialAuth {

    /**
     * These fields are static, so the last activity passed to any method is the one kept.
     */
    private static Activity activity;
    private static Properties credentials;
    private static SocialAuth instance;
    FriendsCallback friendsListener;
    List<String> friends;
    f facebook;
    final com.d.a.a.c.c_2 requestCallback = new FriendsRequestCallback(this);
    String userId;

    private SocialAuth(Activity activity) {
        facebook = f.a(activity);
        credentials = new PropertiesLoader(activity).loadProperties("credentials.properties");
        SocialAuth.activity = activity;
    }

    /**
     * Return instance of social networks helper.
     */
    public static synchronized SocialAuth getInstance(Activity activity) {
        // Only the first caller's activity builds the instance. Later calls get that instance and
        // their argument is ignored.
        if (instance == null) {
            instance = new SocialAuth(activity);
        }
        return instance;
    }

    /**
     * Initialize Facebook SDK.
     */
    public void initFacebook() {
        // Reads the credentials file again on every call rather than using the copy loaded by the
        // constructor.
        credentials = new PropertiesLoader(activity).loadProperties("credentials.properties");
        final a_2[] permissions = {a_2.PUBLIC_PROFILE,
                a_2.USER_FRIENDS};
        f.a(new i().a(credentials.getProperty("facebookAppId")).b(credentials.getProperty("facebookAppSecret"))
                .a(permissions).a());
    }

    /**
     * Login to Facebook.
     */
    public void loginFacebook(Activity activity, TokenCallback listener) {
        SocialAuth.activity = activity;
        facebook = f.a(activity);
        facebook.a(new TokenLoginCallback(this, listener));
    }

    /**
     * Retrieve Facebook friends list.
     */
    public void fetchFriends(Activity activity, final FriendsCallback listener) {
        SocialAuth.activity = activity;
        facebook = f.a(activity);
        this.friendsListener = listener;
        // Fields requested for the user, in this order. The same request is reused for the friends
        // call.
        final t request = new u().a("id").a("first_name").a("last_name").a("birthday").a("age_range").a("email").a("gender").a("installed").a();

        // With an open session, the profile and then the friends are fetched. Otherwise login runs
        // first and its token callback restarts this fetch.
        if (facebook.b()) {
            facebook.a(request, new ProfileRequestCallback(this, request));
        } else {
            loginFacebook(activity, new FacebookTokenCallback(this, request, activity));
        }
    }

    public f getFacebook() {
        return facebook;
    }

    public List<String> getFriends() {
        return friends;
    }

    public String getUserId() {
        return userId;
    }

}
