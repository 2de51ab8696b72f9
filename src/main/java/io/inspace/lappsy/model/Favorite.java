package io.inspace.lappsy.model;

import com.google.gson.annotations.SerializedName;

/**
 * A favorite mark: the trackable of favorite activities.
 */
public class Favorite extends BaseModel {

    @SerializedName("id")
    private int id;

    @SerializedName("story")
    private Story story;

    @SerializedName("user")
    private User user;

    public Story getStory() {
        return story;
    }
}
