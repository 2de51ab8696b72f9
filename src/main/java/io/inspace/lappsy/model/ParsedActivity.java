/*
 * Stored form of an activity in the Activity table, keyed by the activity's id. prepareActivity
 * reads a model Activity, picks one of three cases by the runtime type of its trackable, and fills
 * display texts, two image links, an icon id and flags, then copies the type, time, users and id.
 * The foreign User and Story columns are auto-refreshed up to three levels deep when a row is
 * read, and foreignAutoCreate lets ORMLite create a referenced row on save.
 */
package io.inspace.lappsy.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import io.inspace.lappsy.R;
import io.inspace.lappsy.model.trackables.Trackable;

@DatabaseTable(tableName = "Activity")
public class ParsedActivity extends BaseModel {

    @DatabaseField(columnName = "created_at")
    private String createdAt;

    /**
     * Primary key copied from the activity id, so two activities with the same id map to one row.
     */
    @DatabaseField(id = true)
    private int id;

    /**
     * Empty-string defaults, reapplied by prepareActivity, so getters return "" rather than null
     * when a case leaves a text unset; a trackable of none of the three types leaves all four
     * texts empty.
     */
    @DatabaseField
    private String avatarUri = "";

    @DatabaseField
    private String userName = "";

    @DatabaseField
    private String description = "";

    @DatabaseField
    private String activitySecondImageUrl = "";

    @DatabaseField
    private String activityType;

    /**
     * Object to open from this row: set only for follow activities, while mStoryToPass serves
     * story and favorite ones.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true,
            foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 3)
    private User mUserToPass;

    @DatabaseField(foreign = true, foreignAutoCreate = true,
            foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 3)
    private Story mStoryToPass;

    /**
     * Zero means no icon; it is set only when one of the three trackable types matches.
     */
    @DatabaseField
    private int activityTypeResId;

    @DatabaseField
    private boolean isStory;

    @DatabaseField
    private boolean isFavorite;

    @DatabaseField(foreign = true, foreignAutoCreate = true,
            foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 3)
    private User initiator;

    @DatabaseField(foreign = true, foreignAutoCreate = true,
            foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 3)
    private User owner;

    /**
     * Each branch reads the initiator's login and avatar, so a matching activity needs a non-null
     * initiator, and the favorite branch also needs the favorite's story and that story's user.
     * The checks run in the order Story, User, Favorite, and the first match wins. Type, time,
     * users and id are copied after the branches, so they are filled even when no case matches.
     */
    public void prepareActivity(Activity activity) {

        // Reset so a reused instance does not keep an icon, flags, texts or links from an earlier
        // type.
        activityTypeResId = 0;
        isStory = false;
        isFavorite = false;
        userName = description = avatarUri = activitySecondImageUrl = "";
        mStoryToPass = null;
        mUserToPass = null;

        // getTrackable decodes the JSON again here, so the Activity's type string decides which
        // class arrives.
        Trackable trackable = activity.getTrackable();

        // A null trackable fails all three checks, because isInstance returns false for null, and
        // leaves the reset defaults in place.
        if (resolveTrackable(trackable, Story.class)) {
            Story story = (Story) trackable;

            userName = activity.getInitiator().getLogin();
            description = "Added new story!";
            avatarUri = activity.getInitiator().getAvatarUrl();
            activitySecondImageUrl = story.getPreview();
            activityTypeResId = R.drawable.new_story;
            mStoryToPass = story;

            isStory = true;
        } else if (resolveTrackable(trackable, User.class)) {
            User user = (User) trackable;

            userName = activity.getInitiator().getLogin();
            // For example, a followed user whose login is demo gives "follows demo".
            description = "follows " + user.getLogin();
            avatarUri = activity.getInitiator().getAvatarUrl();
            activitySecondImageUrl = user.getAvatarUrl();
            activityTypeResId = R.drawable.new_follower;
            mUserToPass = user;

        } else if (resolveTrackable(trackable, Favorite.class)) {
            Favorite favorite = (Favorite) trackable;

            userName = activity.getInitiator().getLogin();
            // Names the story's author, not the initiator: a story whose user's login is demo
            // gives "likes demo story".
            description = "likes " + favorite.getStory().getUser().getLogin() + " story";
            activitySecondImageUrl = favorite.getStory().getPreview();
            avatarUri = activity.getInitiator().getAvatarUrl();
            mStoryToPass = favorite.getStory();
            activityTypeResId = R.drawable.liked_story;

            isFavorite = true;
        }

        activityType = activity.getActivityType();
        createdAt = activity.getCreatedAt();
        initiator = activity.getInitiator();
        owner = activity.getOwner();
        id = activity.getId();
    }

    /**
     * True only for a non-null object of cls or one of its subclasses.
     */
    public <T> boolean resolveTrackable(Trackable trackable, Class<T> cls) {
        return cls.isInstance(trackable);
    }

    public String getAvatarUri() {
        return avatarUri;
    }

    public String getUserName() {
        return userName;
    }

    public String getDescription() {
        return description;
    }

    public String getActivitySecondImageUrl() {
        return activitySecondImageUrl;
    }

    public Story getStoryToPass() {
        return mStoryToPass;
    }

    public User getUserToPass() {
        return mUserToPass;
    }

    public int getActivityTypeResId() {
        return activityTypeResId;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public User getInitiator() {
        return initiator;
    }

    public User getOwner() {
        return owner;
    }

    public boolean isStory() {
        return isStory;
    }

    public boolean isFavorite() {
        return isFavorite;
    }
}
