/*
 * Holds one process-wide set of table access objects that all share a single DatabaseHelper
 * obtained from OrmLite's OpenHelperManager. Callers reach them through getInstance, which builds
 * everything on its first call. Later calls return the same instance and only replace the stored
 * context.
 */
package io.inspace.lappsy.database.access;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

public class DatabaseManager {

    private static DatabaseManager instance;
    /**
     * Static so the private constructor can read it; only the context passed on the first
     * getInstance call is used to open the helper.
     */
    private static Context context;
    private static final String TAG = DatabaseManager.class.getName();
    private DatabaseHelper helper;
    private FeedStoryDao feedStoryDao;
    private ExploreStoryDao exploreStoryDao;
    private ParsedActivityDao activityDao;
    private UserDao userDao;
    private StoryDao storyDao;

    private DatabaseManager() {
        helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        feedStoryDao = new FeedStoryDao(helper);
        exploreStoryDao = new ExploreStoryDao(helper);
        activityDao = new ParsedActivityDao(helper);
        userDao = new UserDao(helper);
        storyDao = new StoryDao(helper);
    }

    /**
     * Synchronized so two threads making the first call cannot build two helpers and two sets of
     * DAOs.
     */
    public static synchronized DatabaseManager getInstance(Context cxt) {
        context = cxt;
        if (instance == null) {
            instance = new DatabaseManager();
        }

        return instance;
    }

    public FeedStoryDao getFeedStoryDao() {
        return feedStoryDao;
    }

    public ExploreStoryDao getExploreStoryDao() {
        return exploreStoryDao;
    }

    public ParsedActivityDao getActivityDao() {
        return activityDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public StoryDao getStoryDao() {
        return storyDao;
    }

}
