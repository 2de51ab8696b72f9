/*
 * Sends story-related broadcasts to the listener: single stories, lists, favorites, blocking,
 * violations, user stories and search. It reads the model from a list extra first, then a
 * single-story extra. Models carrying errors go to onError and others to onSuccess.
 */
package io.inspace.lappsy.networking.receivers;

import android.content.Context;
import android.content.Intent;

import io.inspace.lappsy.model.BaseModel;
import io.inspace.lappsy.model.errors.BaseInternalError;

import java.util.Arrays;

public class StoryListReceiver extends AbstractReceiver {

    public StoryListReceiver() {
        super();
        // All ten actions share this receiver, so the listener tells them apart by the action
        // string passed with each callback.
        String[] localActions = {
            "io.inspace.lappsy.VIOLATION_ACTION",
            "io.inspace.lappsy.BLOCK_ACTION",
            "io.inspace.lappsy.STORY_ACTION",
            "io.inspace.lappsy.WALL_story_ACTION",
            "io.inspace.lappsy.EXPLORE_story_ACTION",
            "io.inspace.lappsy.FAVORITE_story_ACTION",
            "io.inspace.lappsy.UNFAVORITE_story_ACTION",
            "io.inspace.lappsy.FAVORITE_stories_ACTION",
            "io.inspace.lappsy.stories_BY_USER",
            "io.inspace.lappsy.SEARCH_ACTION"};
        actions.addAll(Arrays.asList(localActions));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(!containsAction(intent.getAction())){ return;}
        // The list extra wins when both are present. Both casts assume the extras are BaseModel
        // subclasses.
        BaseModel object = (BaseModel)intent.getSerializableExtra("io.inspace.lappsy.stories");
        if(object == null){
            object = (BaseModel)
                    intent.getSerializableExtra("io.inspace.lappsy.story");
        }
        if (object != null) {
            if(object.getError() != null || object.getErrors() != null){
                listener.onError(object,intent.getAction());
            } else {
                listener.onSuccess(object,intent.getAction());
            }
        } else {
            // Reached only when neither extra is set; the internal error action replaces the
            // received action.
            listener.onError(new BaseInternalError("We got connection problems ;("),"io.inspace.INTERNAL_ERROR_ACTION");
        }
    }
}
