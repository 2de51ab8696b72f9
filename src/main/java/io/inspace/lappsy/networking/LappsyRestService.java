/*
 * Performs each REST call on a worker thread, caches some results in the local database, and
 * reports outcomes to the app through local broadcasts. Every public action builds a fresh API
 * object around the one shared HttpClient and calls it. It may then save the result through
 * DatabaseManager, and it passes the result to broadcastResult under an action string and extra
 * key that receivers must match. The base onHandleIntent does nothing, so intents reach these
 * methods only through LappsyRestService_, which reads the extras and calls them. createStory
 * reports instead through a ProgressNotifier that UploadProgressReporter updates during the
 * upload, and resetPassword sends a raw status broadcast.
 */
package io.inspace.lappsy.networking;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import io.inspace.lappsy.database.access.DatabaseManager;
import io.inspace.lappsy.model.Activities;
import io.inspace.lappsy.model.Activity;
import io.inspace.lappsy.model.BaseModel;
import io.inspace.lappsy.model.Stories;
import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.model.User;
import io.inspace.lappsy.model.Users;
import io.inspace.lappsy.networking.api.ActivitiesApi;
import io.inspace.lappsy.networking.api.AuthRequest;
import io.inspace.lappsy.networking.api.BaseApiClient;
import io.inspace.lappsy.networking.api.BlockStoryApi;
import io.inspace.lappsy.networking.api.ExploreApi;
import io.inspace.lappsy.networking.api.FavoriteStoryApi;
import io.inspace.lappsy.networking.api.FavoritesApi;
import io.inspace.lappsy.networking.api.FollowUserApi;
import io.inspace.lappsy.networking.api.FollowersApi;
import io.inspace.lappsy.networking.api.FollowingsApi;
import io.inspace.lappsy.networking.api.FriendsApi;
import io.inspace.lappsy.networking.api.LoginValidationApi;
import io.inspace.lappsy.networking.api.PasswordResetApi;
import io.inspace.lappsy.networking.api.SearchRequest;
import io.inspace.lappsy.networking.api.SignUpApi;
import io.inspace.lappsy.networking.api.StoryFavoritesApi;
import io.inspace.lappsy.networking.api.StoryRequest;
import io.inspace.lappsy.networking.api.StoryUploadApi;
import io.inspace.lappsy.networking.api.UnfavoriteStoryRequest;
import io.inspace.lappsy.networking.api.UnfollowUserApi;
import io.inspace.lappsy.networking.api.UserDetailsApi;
import io.inspace.lappsy.networking.api.UserStoriesRequest;
import io.inspace.lappsy.networking.api.UserUpdateApi;
import io.inspace.lappsy.networking.api.ViolationApi;
import io.inspace.lappsy.networking.api.WallApi;
import io.inspace.lappsy.networking.notification.ProgressNotifier;
import io.inspace.lappsy.utils.cache.ImageCache;
import io.inspace.lappsy.utils.bitmap.BitmapUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class LappsyRestService extends IntentService {
    /**
     * One client is made in the constructor and shared by every request this service instance
     * sends; IntentService handles intents one at a time, so calls on it do not overlap within the
     * instance.
     */
    private HttpClient httpClient;
    /**
     * Set by createStory before the upload starts, because UploadProgressReporter reads this field
     * on each progress callback; it is null until the first createStory call.
     */
    ProgressNotifier progressNotifier;


    public LappsyRestService() {
        super("LappsyRestService");
        httpClient = new DefaultHttpClient();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BaseApiClient.init(this);
    }

    /**
     * Does nothing; the LappsyRestService_ override calls it first and then dispatches on the
     * intent action.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

    }

    /**
     * Reads the optional avatar picture from the content URI, then sends the sign-up request and
     * broadcasts the resulting User, or null, under USER_ACTION with key USER.
     */
    public void signUp(
            String email,
            String login,
            String firstName,
            String lastName,
            String password,
            String passwordConfirmation,
            Uri uri) {

        Bitmap avatar = null;

        try {
            // With a null uri no picture is read, and the request carries a new one-byte array
            // instead of image bytes.
            if (uri != null) {
                avatar = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The request is sent even when the picture could not be read
            broadcastResult(
                    "io.inspace.lappsy.USER_ACTION",
                    "io.inspace.lappsy.USER",
                    (new SignUpApi(httpClient)).signUp(email,
                            login, firstName, lastName,
                            password, passwordConfirmation,
                            avatar == null ? new byte[1] : BitmapUtils.toBytes(avatar)));
        }
    }

    /**
     * The three sign-in variants share the action and key used by signUp and editUser, so a single
     * USER_ACTION receiver sees all of them and cannot tell which call produced the User.
     */
    public void signIn(String email, String password) {
        AuthRequest authRequest = new AuthRequest(httpClient);
        User user = authRequest.signIn(email, password);
        broadcastResult("io.inspace.lappsy.USER_ACTION", "io.inspace.lappsy.USER", user);
    }

    public void signInWithTwitter(String accessToken, String accessSecret) {
        AuthRequest authRequest = new AuthRequest(httpClient);
        User user = authRequest.signInWithTwitter(accessToken, accessSecret);
        broadcastResult("io.inspace.lappsy.USER_ACTION", "io.inspace.lappsy.USER", user);
    }

    public void signInWithFacebook(String token) {
        AuthRequest authRequest = new AuthRequest(httpClient);
        User user = authRequest.signInWithFacebook(token);
        broadcastResult("io.inspace.lappsy.USER_ACTION", "io.inspace.lappsy.USER", user);
    }

    /**
     * A fetched page 1 empties the cached feed before it is saved, so a refresh replaces the feed
     * while later pages append to it; a failed or refused fetch (no stories) leaves the cached
     * feed as it was, and receivers get the failure.
     */
    public void loadWall(String authToken, int page) {
        WallApi wallApi = new WallApi(httpClient);
        Stories stories = wallApi.fetchWall(authToken, page);
        if (stories != null && stories.getStories() != null) {
            if(page == 1) {
                DatabaseManager.getInstance(getApplicationContext()).getFeedStoryDao().clear();
            }
            DatabaseManager.getInstance(getApplicationContext()).getFeedStoryDao()
                    .saveStories(stories.getStories());
        }
        // The broadcast is sent even when stories is null, so receivers get a null extra on
        // failure.
        broadcastResult("io.inspace.lappsy.WALL_story_ACTION", "io.inspace.lappsy.stories", stories);
    }

    /**
     * As in loadWall, a fetched page 1 empties the explore cache first and later pages append to it.
     */
    public void loadExplore(String authToken, int page) {
        ExploreApi exploreApi = new ExploreApi(httpClient);
        Stories stories = exploreApi.fetchExplore(authToken, page);
        if (stories != null && stories.getStories() != null) {
            if(page == 1) {
                DatabaseManager.getInstance(getApplicationContext()).getExploreStoryDao().clear();
            }
            DatabaseManager.getInstance(getApplicationContext()).getExploreStoryDao()
                    .saveStories(stories.getStories());
        }
        broadcastResult("io.inspace.lappsy.EXPLORE_story_ACTION", "io.inspace.lappsy.stories", stories);
    }

    /**
     * Uploads a story without any broadcast; progress and outcome are shown only through the
     * notification.
     */
    public void createStory(String authToken, int timeInterval, String message) {
        // ImageCache stays paused for the whole upload and is unpaused at the end in both the
        // success and failure cases.
        ImageCache.getInstance().setPaused(true);
        // This must be assigned before uploadStory runs, since the progress reporter passed to it
        // updates this notifier.
        progressNotifier = new ProgressNotifier(this, 0);
        progressNotifier.show("Uploading your story", "uploading story");

        StoryUploadApi storyUploadApi = new StoryUploadApi(httpClient);
        BaseModel results = storyUploadApi.uploadStory(authToken, message, timeInterval, new UploadProgressReporter(this));

        // The progress notification is hidden before the final update or fail message is posted on
        // the same notifier.
        progressNotifier.hide();

        // Success needs a non-null result with neither getErrors nor getError set; only then are
        // the cached paths cleared and favorites mode turned off, so after a failure ImageCache
        // keeps its paths and mode.
        if(results != null  && results.getErrors() == null && results.getError() == null){
            progressNotifier.update("Upload complete ", 100);
            ImageCache.getInstance().clearPaths();
            ImageCache.getInstance().setFavoritesMode(false);
        }else{
            progressNotifier.fail("Upload failed");
        }
        ImageCache.getInstance().setPaused(false);
    }

    public void loadFollowingUsers(String authToken, int id, int page) {
        FollowingsApi followingsApi = new FollowingsApi(httpClient);
        Users users = followingsApi.fetchFollowings(authToken, id, page);
        broadcastResult("io.inspace.lappsy.FOLLOWING_USERS", "io.inspace.lappsy.USERS", users);
    }

    public void loadFollowers(String authToken, int id, int page) {
        FollowersApi followersApi = new FollowersApi(httpClient);
        Users users = followersApi.fetchFollowers(authToken, id, page);
        broadcastResult("io.inspace.lappsy.FOLLOWERS_USERS", "io.inspace.lappsy.USERS", users);
    }

    public void followUser(String authToken, int id) {
        FollowUserApi followUserApi = new FollowUserApi(httpClient);
        User user = followUserApi.follow(authToken, id);
        broadcastResult("io.inspace.lappsy.FOLLOW_ACTION", "io.inspace.lappsy.USER", user);
    }

    public void unfollowUser(String authToken, int id) {
        UnfollowUserApi unfollowUserApi = new UnfollowUserApi(httpClient);
        User user = unfollowUserApi.unfollow(authToken, id);
        broadcastResult("io.inspace.lappsy.UNFOLLOW_ACTION", "io.inspace.lappsy.USER", user);
    }

    /**
     * A fetched user is saved through the user DAO before the broadcast, so the cached copy
     * matches what receivers get.
     */
    public void loadUserDetails(String authToken, int id, boolean isAppUser) {
        UserDetailsApi userDetailsApi = new UserDetailsApi(httpClient);
        User user = userDetailsApi.fetchUserDetails(authToken, id);

        if (user != null) {
            DatabaseManager.getInstance(getApplicationContext()).getUserDao()
                    .saveUser(user);
        }
        broadcastResult("io.inspace.lappsy.USER_DETAILS_ACTION", "io.inspace.lappsy.USER", user);
    }

    public void loadFavoriteStories(String authToken, int page) {
        FavoritesApi favoritesApi = new FavoritesApi(httpClient);
        Stories stories = favoritesApi.fetchFavorites(authToken, page);
        broadcastResult("io.inspace.lappsy.FAVORITE_stories_ACTION", "io.inspace.lappsy.stories", stories);
    }

    public void favoriteStory(String authToken, int storyId) {
        FavoriteStoryApi favoriteStoryApi = new FavoriteStoryApi(httpClient);
        Story story = favoriteStoryApi.favoriteStory(authToken, storyId);
        if (story != null) {
            DatabaseManager.getInstance(getApplicationContext()).getStoryDao().saveStory(story);
        }
        broadcastResult("io.inspace.lappsy.FAVORITE_story_ACTION", "io.inspace.lappsy.story", story);
    }

    public void unfavoriteStory(String authToken, int storyId) {
        UnfavoriteStoryRequest unfavoriteStoryRequest = new UnfavoriteStoryRequest(httpClient);
        Story story = unfavoriteStoryRequest.unfavorite(authToken, storyId);
        if (story != null) {
            DatabaseManager.getInstance(getApplicationContext()).getStoryDao().saveStory(story);
        }
        broadcastResult("io.inspace.lappsy.UNFAVORITE_story_ACTION", "io.inspace.lappsy.story", story);
    }

    public void loadStory(String authToken, int id) {
        StoryRequest storyRequest = new StoryRequest(httpClient);
        Story story = storyRequest.fetchStory(authToken, id);
        broadcastResult("io.inspace.lappsy.STORY_ACTION", "io.inspace.lappsy.story", story);
    }

    /**
     * Sends the login for validation and broadcasts nothing afterwards.
     */
    public void validateLogin(String login) {
        LoginValidationApi loginValidationApi = new LoginValidationApi(httpClient);
        loginValidationApi.validateLogin(login);
    }

    /**
     * Each activity runs prepareActivity before its parsed form is read and saved, with one save
     * per item in the order the API returned them.
     */
    public void loadActivities(String authToken, int page) {
        ActivitiesApi activitiesApi = new ActivitiesApi(httpClient);
        Activities activities = activitiesApi.fetchActivities(authToken, page);

        if (activities != null && activities.getActivities() != null) {
            for (Activity activity : activities.getActivities()) {
                activity.prepareActivity();
                DatabaseManager.getInstance(getApplicationContext()).getActivityDao().save(activity.getParsedActivity());
            }
        }
        broadcastResult("io.inspace.lappsy.ACTIVITIES_ACTION", "io.inspace.lappsy.ACTIVITIES", activities);
    }

    /**
     * A user's stories go to the general story DAO, not the feed or explore DAO.
     */
    public void loadStoriesByUser(String authToken, int id, int page) {
        UserStoriesRequest userStoriesRequest = new UserStoriesRequest(httpClient);
        Stories stories = userStoriesRequest.fetchStoriesByUser(authToken, id, page);
        if (stories != null && stories.getStories() != null) {
            DatabaseManager.getInstance(getApplicationContext()).getStoryDao()
                    .saveStories(stories.getStories());
        }
        broadcastResult("io.inspace.lappsy.stories_BY_USER", "io.inspace.lappsy.stories", stories);
    }

    public void loadLikes(String authToken, int storyId, int page) {
        StoryFavoritesApi storyFavoritesApi = new StoryFavoritesApi(httpClient);
        Users users = storyFavoritesApi.fetchStoryFavorites(authToken, storyId, page);
        broadcastResult("io.inspace.lappsy.LIKES", "io.inspace.lappsy.USERS", users);
    }

    public void search(String authToken, String query, int page) {
        SearchRequest searchRequest = new SearchRequest(httpClient);
        Stories stories = searchRequest.search(authToken, query, page);
        broadcastResult("io.inspace.lappsy.SEARCH_ACTION", "io.inspace.lappsy.stories", stories);
    }

    public void reportViolation(String authToken, String violationDescription, int storyId) {
        ViolationApi violationApi = new ViolationApi(httpClient);
        // ViolationApi and BlockStoryApi take the story data before the auth token, the reverse of
        // this method's parameter order.
        BaseModel result = violationApi.reportViolation(violationDescription, storyId, authToken);
        broadcastResult("io.inspace.lappsy.VIOLATION_ACTION", "io.inspace.lappsy.story", result);
    }

    public void blockStory(String authToken, int storyId) {
        BlockStoryApi blockStoryApi = new BlockStoryApi(httpClient);
        Story story = blockStoryApi.blockStory(storyId, authToken);
        broadcastResult("io.inspace.lappsy.BLOCK_ACTION", "io.inspace.lappsy.story", story);
    }

    /**
     * Unlike signUp, an IOException while reading the avatar stops the method before the request,
     * so nothing is sent and receivers get a null result.
     */
    public void editUser(String authToken, String userId, String firstName, String lastName, String login, String email, String password, String passwordConfirmation, Uri uri) {
        try {
            Bitmap avatar = null;

            if (uri != null) {
                avatar = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            }

            UserUpdateApi userUpdateApi = new UserUpdateApi(httpClient);
            // updateUser receives email before login, while this method's parameters list login
            // before email.
            User user = userUpdateApi.updateUser(
                    authToken,
                    userId,
                    firstName,
                    lastName,
                    email,
                    login,
                    password,
                    passwordConfirmation,
                    avatar == null ? new byte[1] : BitmapUtils.toBytes(avatar));

            broadcastResult("io.inspace.lappsy.USER_ACTION", "io.inspace.lappsy.USER", user);

        } catch (IOException e) {
            e.printStackTrace();
            broadcastResult("io.inspace.lappsy.USER_ACTION", "io.inspace.lappsy.USER", null);
        }

    }

    /**
     * The API gets the friend uid list before the caller's own uid.
     */
    public void findFriends(String authToken, String uid, List<String> friendUids, int page){
        FriendsApi friendsApi = new FriendsApi(httpClient);
        Users users = friendsApi.fetchFriends(authToken, friendUids, uid, page);
        broadcastResult("io.inspace.lappsy.FIND_FRIENDS", "io.inspace.lappsy.USERS", users);
    }


    /**
     * Reports through a raw_http_action broadcast that carries the HTTP status and raw body
     * instead of a serialized model; the returned BaseModel must be non-null, since its getters
     * are called directly.
     */
    public void resetPassword(String email) {
        PasswordResetApi passwordResetApi = new PasswordResetApi(httpClient);
        BaseModel baseModel = passwordResetApi.requestPasswordReset(email);
        Intent intent = new Intent();
        intent.setAction("raw_http_action");
        intent.putExtra("status_code", baseModel.getStatus());
        intent.putExtra("message", baseModel.getRaw());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * The broadcast stays inside this app process; result may be null, and receivers registered
     * for action read it back with keyName.
     */
    public void broadcastResult(String action, String keyName, Serializable result) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(keyName, result);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
