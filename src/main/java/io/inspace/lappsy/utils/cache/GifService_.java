/*
 * Routes intents with the "download" action to the inherited download, reading "key" and "uri"
 * from the extras; other actions and intents without extras are ignored.
 */
package io.inspace.lappsy.utils.cache;

import android.content.Intent;
import android.os.Bundle;

@SuppressWarnings("all")
public final class GifService_
    extends GifService
{


    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        String action = intent.getAction();
        if ("download".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras!= null) {
                super.download(extras.getString("key"), extras.getString("uri"));
            }
        }
    }

}
