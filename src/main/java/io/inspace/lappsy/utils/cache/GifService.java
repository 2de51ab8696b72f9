package io.inspace.lappsy.utils.cache;

import android.app.IntentService;
import android.content.Intent;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import io.inspace.lappsy.networking.api.BaseApiClient;

import java.io.IOException;

public class GifService extends IntentService {

    public GifService() {
        super("GifService");
    }

    /**
     * Empty here. GifService_ overrides it to route "download" intents to download().
     */
    @Override
    protected void onHandleIntent(Intent intent) {

    }

    /**
     * uri is appended to the media host, so it must begin with "/". An IOException is only logged,
     * and nothing is saved.
     */
    public void download(String key, String uri) {
        try {
            byte[] bytes = new OkHttpClient().newCall(new Request.Builder().url(BaseApiClient.mediaBaseUrl(this) + uri).build()).execute().body().bytes();
            // GifFileCache appends ".gif" to key.
            GifFileCache.getInstance().saveGif(this, key, bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
