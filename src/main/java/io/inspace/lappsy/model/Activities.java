/*
 * Holds one page of activities, parsed by Gson from the response's "activities" key.
 */
package io.inspace.lappsy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of activities.
 */
public class Activities extends BaseModel {

    @SerializedName("activities")
    private List<Activity> activities;

    public List<Activity> getActivities() {
        return activities;
    }
}
