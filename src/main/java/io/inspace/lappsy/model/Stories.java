/*
 * Holds one page of stories, parsed by Gson from the "stories" key; getStories returns that list
 * itself.
 */
package io.inspace.lappsy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of stories.
 */
public class Stories extends BaseModel {

    @SerializedName("stories")
    private List<Story> stories;

    public List<Story> getStories() {
        return stories;
    }
}
