/*
 * Turns the activities broadcast into a listener callback. It accepts one action, reads the
 * serialized Activities extra and reports it as a success or an error.
 */
package io.inspace.lappsy.networking.receivers;

import android.content.Context;
import android.content.Intent;

import io.inspace.lappsy.model.Activities;
import io.inspace.lappsy.model.errors.BaseInternalError;

import java.util.Arrays;

public class ActivitiesReceiver extends AbstractReceiver {

    public ActivitiesReceiver() {
        super();
        // The single action this receiver answers; other broadcasts return at the first check in
        // onReceive.
        String[] localActions = {"io.inspace.lappsy.ACTIVITIES_ACTION"};
        actions.addAll(Arrays.asList(localActions));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(!containsAction(intent.getAction())){ return;}
        // A missing extra is reported as a generic internal error under the internal error action,
        // not the received one.
        Activities activities = (Activities)intent.getSerializableExtra("io.inspace.lappsy.ACTIVITIES");
        if(activities != null) {
            // Either a single error or an error collection sends the model to onError; setListener
            // must be called before a matching broadcast arrives.
            if(activities.getError() != null || activities.getErrors() != null){
                listener.onError(activities,intent.getAction());
            } else {
                listener.onSuccess(activities,intent.getAction());
            }
        } else {
            listener.onError(new BaseInternalError("We got connection problems ;("),"io.inspace.INTERNAL_ERROR_ACTION");
        }
    }
}
