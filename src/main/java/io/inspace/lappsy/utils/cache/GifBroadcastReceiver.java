/*
 * Listens for the GIF download broadcast and passes the GIF id extra and the action to the
 * listener the base receiver holds; broadcasts without that extra are dropped.
 */
package io.inspace.lappsy.utils.cache;

import android.content.Context;
import android.content.Intent;

import io.inspace.lappsy.networking.receivers.AbstractReceiver;

import java.util.Arrays;

public class GifBroadcastReceiver extends AbstractReceiver {

    public GifBroadcastReceiver() {
        actions.addAll(Arrays.asList("io.inspace.lappsy.GIF_DOWNLOAD_ACTION"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (containsAction(intent.getAction())) {
            String name = intent.getStringExtra("io.inspace.lappsy.GIF_ID");

            if (name != null) listener.onSuccess(name, intent.getAction());
        }
    }
}
