/*
 * Sends user-related broadcasts to the listener: friend search, user details, follow changes,
 * follower and following lists, and likes. It reads a single-user extra first and falls back to a
 * user-list extra.
 */
package io.inspace.lappsy.networking.receivers;

import android.content.Context;
import android.content.Intent;

import io.inspace.lappsy.model.BaseModel;
import io.inspace.lappsy.model.errors.BaseInternalError;

import java.util.Arrays;

public class UserReceiver extends AbstractReceiver {

    public UserReceiver() {
        super();
        // Eight actions share this receiver; the listener tells them apart by the action string it
        // is given.
        String[] localActions = {"io.inspace.lappsy.FIND_FRIENDS",
            "io.inspace.lappsy.USER_ACTION",
            "io.inspace.lappsy.USER_DETAILS_ACTION",
            "io.inspace.lappsy.FOLLOW_ACTION",
            "io.inspace.lappsy.UNFOLLOW_ACTION",
            "io.inspace.lappsy.FOLLOWERS_USERS",
            "io.inspace.lappsy.FOLLOWING_USERS",
            "io.inspace.lappsy.LIKES"};
        actions.addAll(Arrays.asList(localActions));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(!containsAction(intent.getAction())){ return;}
        // The single-user extra wins when both are present; both casts assume BaseModel
        // subclasses.
        BaseModel object = (BaseModel)intent.getSerializableExtra("io.inspace.lappsy.USER");
        if(object == null) {
            object = (BaseModel)intent.getSerializableExtra("io.inspace.lappsy.USERS");
        }
        if(object != null){
            // With a model but no listener, the broadcast is dropped here without any callback.
            if(listener != null) {
                if(object.getError() != null || object.getErrors() != null){
                    listener.onError(object,intent.getAction());
                } else {
                    listener.onSuccess(object,intent.getAction());
                }
            }
        } else {
            // The missing-extra path calls the listener directly and uses the internal error
            // action instead of the received one.
            listener.onError(new BaseInternalError("We got connection problems ;("),"io.inspace.INTERNAL_ERROR_ACTION");
        }
    }
}
