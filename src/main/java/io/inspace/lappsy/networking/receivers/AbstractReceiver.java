/*
 * Base broadcast receiver holding one shared model listener and the intent actions a subclass
 * accepts. Each subclass fills the list in its constructor and calls containsAction first in
 * onReceive; this base onReceive ignores every broadcast.
 */
package io.inspace.lappsy.networking.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AbstractReceiver extends BroadcastReceiver {
    protected ModelListener listener;
    protected List<String> actions = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void setListener(ModelListener listener) {
        this.listener = listener;
    }

    /**
     * Scans the list with equals and stops at the first match; a null action gives false.
     */
    protected boolean containsAction(String actionSought) {
        boolean returnValue = false;

        for (String action :
                actions) {
            if(action.equals(actionSought))
            {
                returnValue = true;
                break;
            }
        }

        return returnValue;
    }
}
