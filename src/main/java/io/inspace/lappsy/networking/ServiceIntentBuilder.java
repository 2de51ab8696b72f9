/*
 * Builds one explicit Intent aimed at LappsyRestService_ and sends it with start(). Each request
 * method, such as followers or signIn, sets the intent action to a fixed name and then calls with*
 * helpers that store its arguments as extras under fixed keys. Every method returns the builder,
 * so a call chain ends in start(). Only one Intent exists per builder. Calling a second request
 * method therefore replaces the action, while extras put by the first call stay in place unless
 * the same key is written again.
 */
package io.inspace.lappsy.networking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.io.Serializable;
import java.util.List;

public class ServiceIntentBuilder {

    /**
     * Used by start(); with the Fragment constructor it holds the fragment's activity.
     */
    private Context context;

    /**
     * Final and created in the constructor, so every chained call writes into this single Intent.
     */
    private final Intent intent;

    private Fragment fragment;

    public ServiceIntentBuilder(Context context) {
        this.context = context;
        intent = new Intent(context, LappsyRestService_.class);
    }

    /**
     * The fragment must already be attached, because its activity is read once here and becomes
     * the context for both the Intent and start().
     */
    public ServiceIntentBuilder(Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        intent = new Intent(context, LappsyRestService_.class);
    }

    /**
     * Context.startService returns the started service's ComponentName, or null if no matching
     * service exists.
     */
    public ComponentName start() {
        return context.startService(intent);
    }

    /**
     * Action "followers" with authToken, userId and page extras; for example, followers(t, 7, 2)
     * stores userId=7 and page=2 as int extras.
     */
    public ServiceIntentBuilder followers(String authToken, int userId, int page) {
        intent.setAction("followers");

        withAuthToken(authToken);
        withUserId(userId);
        withPage(page);

        return this;
    }

    /**
     * Every authenticated request method routes its token through here, so all of them share the
     * "authToken" key.
     */
    public ServiceIntentBuilder withAuthToken(String authToken) {
        intent.putExtra("authToken", authToken);

        return this;
    }

    /**
     * Stored as an int extra. withUserKey writes the same "userId" key as a String, and whichever
     * call runs last decides both the value and its type.
     */
    public ServiceIntentBuilder withUserId(int userId) {
        intent.putExtra("userId", userId);

        return this;
    }
    
    public ServiceIntentBuilder withPage(int page) {
        intent.putExtra("page", page);
        
        return this;
    }
    
    /**
     * Action "userDetails". The isAppUser flag goes in as a boolean extra alongside the token and
     * the int userId.
     */
    public ServiceIntentBuilder userDetails(String authToken, int userId, boolean isAppUser) {
        intent.setAction("userDetails");
        
        withAuthToken(authToken);
        withUserId(userId);
        withAppUser(isAppUser);
        
        return this;
    }

    public ServiceIntentBuilder withAppUser(boolean isAppUser) {
        intent.putExtra("isAppUser", isAppUser);
        
        return this;
    }

    /**
     * Action "story" with the token and an int storyId; block, favoriteStory and unfavoriteStory
     * build the same extras under other actions.
     */
    public ServiceIntentBuilder story(String authToken, int storyId) {
        intent.setAction("story");
        
        withAuthToken(authToken);
        withStoryId(storyId);
        
        return this;
    }
    
    public ServiceIntentBuilder withStoryId(int storyId) {
        intent.putExtra("storyId", storyId);
        
        return this;
    }

    /**
     * The action name is all lower case, "favoritestory", and is stored exactly as written.
     */
    public ServiceIntentBuilder favoriteStory(String authToken, int storyId) {
        intent.setAction("favoritestory");
        
        withAuthToken(authToken);
        withStoryId(storyId);
        
        return this;
    }

    /**
     * Here the target id goes under the key "id", not "userId", so it is read separately from the
     * user-based requests.
     */
    public ServiceIntentBuilder storiesByUser(String authToken, int id, int page) {
        intent.setAction("storiesByUser");

        withAuthToken(authToken);
        withId(id);
        withPage(page);

        return this;
    }
    
    public ServiceIntentBuilder withId(int id) {
        intent.putExtra("id", id);
        
        return this;
    }

    /**
     * One of the requests without an auth token: only the action and an "email" extra are set.
     */
    public ServiceIntentBuilder resetPassword(String email) {
        intent.setAction("resetPassword");

        withEmail(email);
        
        return this;
    }
    
    public ServiceIntentBuilder withEmail(String email) {
        intent.putExtra("email", email);
        
        return this;
    }

    /**
     * Puts the credentials in as plain "email" and "password" extras; no auth token is attached.
     */
    public ServiceIntentBuilder signIn(String email, String password) {
        intent.setAction("signIn");

        withEmail(email);
        withPassword(password);
        
        return this;
    }

    public ServiceIntentBuilder withPassword(String password) {
        intent.putExtra("password", password);
        
        return this;
    }

    /**
     * Same three extras as followers (token, userId, page), but with the action "followingUsers".
     */
    public ServiceIntentBuilder followingUsers(String authToken, int userId, int page) {
        intent.setAction("followingUsers");
        
        withAuthToken(authToken);
        withUserId(userId);
        withPage(page);
        
        return this;
    }

    /**
     * wall, activities and explore all share this shape: a token plus a page number, differing
     * only in the action string.
     */
    public ServiceIntentBuilder wall(String authToken, int page) {
        intent.setAction("wall");
        
        withAuthToken(authToken);
        withPage(page);
        
        return this;
    }

    /**
     * Carries free text under "description" together with the reported story's id.
     */
    public ServiceIntentBuilder violation(String authToken, String description, int storyId) {
        intent.setAction("violation");
        
        withAuthToken(authToken);
        withDescription(description);
        withStoryId(storyId);
        
        return this;
    }
    
    public ServiceIntentBuilder withDescription(String description) {
        intent.putExtra("description", description);
        
        return this;
    }

    /**
     * Fills nine extras in one call. userKey is a String stored under "userId", and uri is stored
     * as a Parcelable. Null strings are stored as null extras rather than skipped.
     */
    public ServiceIntentBuilder editUser(String authToken, String userKey, String firstName, String lastName,
            String login, String email, String password, String passwordConfirmation, Uri uri) {
        
        intent.setAction("editUser");

        withAuthToken(authToken);
        withUserKey(userKey);
        withFirstName(firstName);
        withLastName(lastName);
        withLogin(login);
        withEmail(email);
        withPassword(password);
        withPasswordConfirmation(passwordConfirmation);
        withUri(uri);
        
        return this;
    }
    
    public ServiceIntentBuilder withUserKey(String userKey) {
        intent.putExtra("userId", userKey);
        
        return this;
    }

    public ServiceIntentBuilder withFirstName(String firstName) {
        intent.putExtra("firstName", firstName);
        
        return this;
    }

    public ServiceIntentBuilder withLastName(String lastName) {
        intent.putExtra("lastName", lastName);
        
        return this;
    }
    
    public ServiceIntentBuilder withLogin(String login) {
        intent.putExtra("login", login);
        
        return this;
    }

    public ServiceIntentBuilder withPasswordConfirmation(String passwordConfirmation) {
        intent.putExtra("passwordConfirmation", passwordConfirmation);
        
        return this;
    }

    /**
     * Uri implements Parcelable, so this call resolves to the Parcelable overload of putExtra.
     */
    public ServiceIntentBuilder withUri(Uri uri) {
        intent.putExtra("uri", uri);
        
        return this;
    }

    public ServiceIntentBuilder followUser(String authToken, int userId) {
        intent.setAction("followUser");
        
        withAuthToken(authToken);
        withUserId(userId);
        
        return this;
    }

    public ServiceIntentBuilder activities(String authToken, int page) {
        intent.setAction("activities");
        
        withAuthToken(authToken);
        withPage(page);
        
        return this;
    }

    public ServiceIntentBuilder block(String authToken, int storyId) {
        intent.setAction("block");
        
        withAuthToken(authToken);
        withStoryId(storyId);
        
        return this;
    }

    public ServiceIntentBuilder explore(String authToken, int page) {
        intent.setAction("explore");
        
        withAuthToken(authToken);
        withPage(page);
        
        return this;
    }

    public ServiceIntentBuilder likes(String authToken, int storyId, int page) {
        intent.setAction("likes");
        
        withAuthToken(authToken);
        withStoryId(storyId);
        withPage(page);
        
        return this;
    }

    /**
     * Facebook sign-in carries only the provider's access token and no app auth token.
     */
    public ServiceIntentBuilder signInWithFacebook(String accessToken) {
        intent.setAction("signInWithFacebook");
        
        withAccessToken(accessToken);
        
        return this;
    }
    
    public ServiceIntentBuilder withAccessToken(String accessToken) {
        intent.putExtra("accessToken", accessToken);
        
        return this;
    }

    /**
     * Carries the same profile extras as editUser, minus the token and userKey, since no account
     * exists yet.
     */
    public ServiceIntentBuilder signUp(String email, String login, String firstName, String lastName, String password,
            String passwordConfirmation, Uri uri) {
        intent.setAction("signUp");

        withEmail(email);
        withLogin(login);
        withFirstName(firstName);
        withLastName(lastName);
        withPassword(password);
        withPasswordConfirmation(passwordConfirmation);
        withUri(uri);
        
        return this;
    }

    /**
     * timeInterval is stored as an int extra, and message as a String.
     */
    public ServiceIntentBuilder createStory(String authToken, int timeInterval, String message) {
        intent.setAction("createStory");
        
        withAuthToken(authToken);
        withTimeInterval(timeInterval);
        withMessage(message);
        
        return this;
    }
    
    public ServiceIntentBuilder withTimeInterval(int timeInterval) {
        intent.putExtra("timeInterval", timeInterval);
        
        return this;
    }
    
    public ServiceIntentBuilder withMessage(String message) {
        intent.putExtra("message", message);
        
        return this;
    }

    /**
     * Carries the caller's uid, the list of friend uids and a page number next to the token.
     */
    public ServiceIntentBuilder findFriends(String authToken, String uid, List<String> friendUids, int page) {
        intent.setAction("findFriends");
        
        withAuthToken(authToken);
        withUid(uid);
        withFriendUids(friendUids);
        withPage(page);
        
        return this;
    }
    
    public ServiceIntentBuilder withUid(String uid) {
        intent.putExtra("uid", uid);
        
        return this;
    }

    public ServiceIntentBuilder withFriendUids(List<String> friendUids) {
        // The cast needs a Serializable List implementation such as ArrayList. Any other list
        // fails here with a ClassCastException, before the intent is ever sent.
        intent.putExtra("friendUids", (Serializable) friendUids);
        
        return this;
    }

    public ServiceIntentBuilder search(String authToken, String searchText, int page) {
        intent.setAction("search");
        
        withAuthToken(authToken);
        withSearchText(searchText);
        withPage(page);
        
        return this;
    }
    
    public ServiceIntentBuilder withSearchText(String searchText) {
        intent.putExtra("searchText", searchText);
        
        return this;
    }

    public ServiceIntentBuilder unfollowUser(String authToken, int userId) {
        intent.setAction("unfollowUser");
        
        withAuthToken(authToken);
        withUserId(userId);
        
        return this;
    }

    /**
     * Twitter sign-in needs both an access token and an access secret, stored under separate keys.
     */
    public ServiceIntentBuilder signInWithTwitter(String accessToken, String accessSecret) {
        intent.setAction("signInWithTwitter");
        
        withAccessToken(accessToken);
        withAccessSecret(accessSecret);
        
        return this;
    }
    
    public ServiceIntentBuilder withAccessSecret(String accessSecret) {
        intent.putExtra("accessSecret", accessSecret);
        
        return this;
    }

    /**
     * Mirrors favoriteStory but uses the lower-case action "unfavoritestory".
     */
    public ServiceIntentBuilder unfavoriteStory(String authToken, int storyId) {
        intent.setAction("unfavoritestory");
        
        withAuthToken(authToken);
        withStoryId(storyId);
        
        return this;
    }
}
