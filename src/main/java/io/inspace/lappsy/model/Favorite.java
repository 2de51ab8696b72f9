package io.inspace.lappsy.model;

import com.google.gson.annotations.SerializedName;

/**
 * A favorite mark: the trackable of favorite activities.
 */
public class Favorite extends BaseModel {

    @SerializedName("story")
    private Story story;

    public Story getStory() {
        return story;
    }
}
