/*
 * Routes a tap on an activity row to the story listener when the activity carries a story, and
 * otherwise to the user listener with the activity's user.
 */
package io.inspace.lappsy.adapters;

import android.view.View;

import io.inspace.lappsy.model.ParsedActivity;

class ActivityClickListener implements View.OnClickListener {

    /**
     * Fixed when the listener is built; ActivityListAdapter makes a new listener on every bind, so
     * this is always the activity the row currently shows.
     */
    final ParsedActivity activity;
    final ActivityListAdapter adapter;

    ActivityClickListener(ActivityListAdapter activityListAdapter, ParsedActivity activity) {
        adapter = activityListAdapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Both branches call onStoryClick whenever a story is present, so the "added" check does
        // not change the result.
        if (activity.getStoryToPass() != null && activity.getDescription().contains("added")) {
            adapter.storyListener.onStoryClick(activity.getStoryToPass());
        } else {
            if (activity.getStoryToPass() != null) {
                adapter.storyListener.onStoryClick(activity.getStoryToPass());
            } else {
                // With no story, the tap goes to onUserClick. Both listeners are read from the
                // adapter at tap time, so a setter called after binding still takes effect.
                adapter.userListener.onUserClick(activity.getUserToPass());
            }
        }
    }

}
