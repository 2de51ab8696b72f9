/*
 * Gson model of one activity in which the trackable arrives as raw JSON and becomes a Story,
 * Favorite or User only when getTrackable is read, with activity_type choosing the class.
 * prepareActivity then builds a ParsedActivity from this object, copying display texts, links,
 * users and the id into the stored form.
 */
package io.inspace.lappsy.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import io.inspace.lappsy.model.trackables.Trackable;

public class Activity extends BaseModel {

    /**
     * Null until prepareActivity runs; each call replaces it with a fresh ParsedActivity.
     */
    private ParsedActivity parsedActivity;

    @SerializedName("id")
    private int id;

    @SerializedName("activity_type")
    private String activityType;

    @SerializedName("created_at")
    private String createdAt;

    /**
     * Kept as an untyped JSON tree because its shape depends on activity_type; getTrackable
     * decodes it.
     */
    @SerializedName("trackable")
    private JsonElement jsonTrackable;

    @SerializedName("initiator")
    private User initiator;

    @SerializedName("owner")
    private User owner;

    /**
     * Holds the last decoded trackable, or the one given to the constructor or setTrackable.
     */
    private Trackable trackableObj;


    public Activity(String activityType, String createdAt, Trackable trackableObj) {
        this.activityType = activityType;
        this.createdAt = createdAt;
        this.trackableObj = trackableObj;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Decodes on every call with a new Gson and overwrites trackableObj; for example
     * "new_follower" decodes the JSON as a User. A type outside the six listed keeps the previous
     * trackableObj. activityType must be non-null whenever JSON is present, and with no JSON the
     * result is null even if a trackable was set through the constructor or setter.
     */
    public Trackable getTrackable() {
        if (jsonTrackable == null) return null;

        if (activityType.equals("new_story")) {
            this.trackableObj = new Gson().fromJson(jsonTrackable, Story.class);
        } else if (activityType.equals("added_to_favorites") || activityType.equals("new_favorite_mark")) {
            this.trackableObj = new Gson().fromJson(jsonTrackable, Favorite.class);
        } else if (activityType.equals("new_follower") || activityType.equals("new_following")) {
            this.trackableObj = new Gson().fromJson(jsonTrackable, User.class);
        }

        return trackableObj;
    }

    public void setTrackable(Trackable trackableObj) {
        this.trackableObj = trackableObj;
    }

    public User getInitiator() {
        return initiator;
    }

    public void setInitiator(User initiator) {
        this.initiator = initiator;
    }

    public User getOwner() {
        return owner;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public ParsedActivity getParsedActivity() {
        return parsedActivity;
    }

    public int getId() {
        return id;
    }

    /**
     * Run after Gson has filled the fields, since ParsedActivity reads the type, initiator, owner
     * and trackable from this object.
     */
    public void prepareActivity() {
        this.parsedActivity = new ParsedActivity();
        this.parsedActivity.prepareActivity(this);
    }

}
