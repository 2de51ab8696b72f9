/*
 * Helpers for the profile tests that create backend data directly through the app's API classes,
 * without any screens, and read text from views. account, follow and details call
 * BaseApiClient.init(app()) and then make one request on a fresh DefaultHttpClient. postStory
 * reads apiBaseUrl from api.properties and posts a multipart story itself. signIn writes the
 * preferences the app keeps after sign-in, so screens built afterwards start signed in.
 */
package io.inspace.lappsy.profile;

import android.view.View;
import android.widget.TextView;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import io.inspace.lappsy.AppTestBase;
import io.inspace.lappsy.R;
import io.inspace.lappsy.model.User;
import io.inspace.lappsy.networking.api.BaseApiClient;
import io.inspace.lappsy.networking.api.FollowUserApi;
import io.inspace.lappsy.networking.api.SignUpApi;
import io.inspace.lappsy.networking.api.UserDetailsApi;
import io.inspace.lappsy.utils.PropertiesLoader;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;

/** Fixtures made straight through the backend (accounts, stories, follows) and a signed-in session. */
abstract class ProfileTestBase extends AppTestBase {

    /**
     * The login comes from unique applied to the lowercased first name, and the email is that
     * login at example.com. Password and confirmation are both "secret1", and the avatar is a
     * one-byte array.
     */
    static User account(String first, String last) {
        BaseApiClient.init(app());
        String login = unique(first.toLowerCase());
        return new SignUpApi(new DefaultHttpClient()).signUp(login + "@example.com", login, first, last,
                "secret1", "secret1", new byte[1]);
    }

    /** The session the app keeps after sign-in: intro seen, token and id stored. */
    static void signIn(User user) {
        PreferencesHelper preferences = new PreferencesHelper(app());
        preferences.isFirstTime().put(true);
        preferences.getAuthToken().put(user.getToken());
        preferences.getId().put(user.getId());
    }

    static void follow(User who, User whom) {
        BaseApiClient.init(app());
        // The first user's token follows the second user's id, so follow(a, b) makes a a follower
        // of b.
        new FollowUserApi(new DefaultHttpClient()).follow(who.getToken(), whom.getId());
    }

    /** The user as the viewer sees it on the backend now. */
    static User details(User viewer, User user) {
        BaseApiClient.init(app());
        // The viewer's token decides viewer-relative fields, such as whether isFollowing is true.
        return new UserDetailsApi(new DefaultHttpClient()).fetchUserDetails(viewer.getToken(), user.getId());
    }

    /** A one-frame story, posted to the backend as the upload does. */
    static void postStory(User author, String message) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The single frame is a black 8×8 RGB image, encoded as PNG in memory.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        String api = new PropertiesLoader(app()).loadProperties("api.properties").getProperty("apiBaseUrl");
        HttpPost post = new HttpPost(api + "/mobile/v1/stories");
        // The backend takes the author's token in the form "Token <token>".
        post.setHeader("Authorization", "Token " + author.getToken());
        post.setEntity(MultipartEntityBuilder.create()
                .addPart("story[images_attributes][0][image]", new ByteArrayBody(png.toByteArray(), "0.png"))
                .addTextBody("story[delay_in_milliseconds]", "200")
                .addTextBody("story[message]", message).build());
        // The response body is consumed so the connection is released; its status is not checked.
        EntityUtils.consume(new DefaultHttpClient().execute(post).getEntity());
    }

    /** Names, login and the counts of stories, followers and followings, as the profile header shows them. */
    static String header(View profile) {
        // The fields are joined with single spaces in header order, for example "Mary Major
        // @<login> 4 1 0" for OwnProfileTest's user.
        return text(profile, R.id.fragment_profile_realname_textview) + " " + text(profile, R.id.fragment_profile_nickname_textview)
                + " " + text(profile, R.id.fragment_profile_gifs_counter_textview)
                + " " + text(profile, R.id.fragment_profile_followers_counter_textview)
                + " " + text(profile, R.id.fragment_profile_following_counter_textview);
    }

    /**
     * The view must be a TextView; any other view fails the cast with ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
