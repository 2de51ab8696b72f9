package io.inspace.lappsy.utils.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import io.inspace.lappsy.utils.PropertiesLoader;

import java.util.Properties;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Helper class for Twitter OAuth login.
 */
public class TwitterAuth {
    static Twitter twitter;
    static RequestToken requestToken;
    static String consumerKey;
    static String consumerSecret;

    /**
     * Initialize Twitter connection.
     */
    public void initTwitter(Activity activity) {
        final Properties properties = new PropertiesLoader(activity).loadProperties("credentials.properties");
        consumerKey = properties.getProperty("twitterConsumerKey");
        consumerSecret = properties.getProperty("twitterConsumerSecret");
        // Twitter's OAuth endpoints are twitter4j's oauth.* settings, kept in the API settings file. twitter4j
        // reads them as system properties when it is first used, which is just below.
        final Properties endpoints = new PropertiesLoader(activity).loadProperties("api.properties");
        for (String name : endpoints.stringPropertyNames()) {
            if (name.startsWith("twitter4j.")) {
                System.setProperty(name, endpoints.getProperty(name));
            }
        }

        // This singleton is replaced by RequestTokenTask once the request token is built.
        twitter = TwitterFactory.getSingleton();
        // twitter4j calls block on the network, so they run on a separate thread.
        new Thread(new RequestTokenTask(this, activity)).start();
    }

    /**
     * Fetch user's access token and secret.
     */
    public AccessToken fetchAccessToken(Uri uriData, TokenCallback listener) {
        new Thread(new AccessTokenTask(this, uriData, listener)).start();
        // Always returns null. The token arrives through the listener, on the worker thread.
        return null;
    }

    /**
     * Handle Twitter callback that has authentication token(s) in it.
     */
    public void handleCallback(Intent intent, TokenCallback listener) {
        // Expects the callback URI under the extra "URI". If the intent has no extras, this
        // throws.
        Uri uriData = (Uri) intent.getExtras().get("URI");

        // Only URIs starting with the callback prefix used in RequestTokenTask are handled. Any
        // other URI is dropped with no callback.
        if ((uriData != null) && uriData.toString().startsWith("oauth://io.inspace.lappsy")) {
            fetchAccessToken(uriData, listener);
        }
    }
    
}
