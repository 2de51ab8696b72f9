/*
 * First step of the Twitter OAuth flow, run on its own thread by TwitterAuth.initTwitter. It
 * builds a Twitter client from the owner's consumer key and secret and obtains a request token for
 * the app's callback scheme. It then opens TwitterWebActivity_ on the token's authentication URL,
 * and the result returns to the activity with request code 1234.
 */
package io.inspace.lappsy.utils.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import io.inspace.lappsy.activities.TwitterWebActivity_;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Request token for Twitter.
 */
class RequestTokenTask implements Runnable {
    final TwitterAuth owner;
    final Activity activity;

    RequestTokenTask(TwitterAuth owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(owner.consumerKey);
            builder.setOAuthConsumerSecret(owner.consumerSecret);
            owner.twitter = new TwitterFactory(builder.build()).getInstance();
            // This is stored on TwitterAuth because AccessTokenTask later needs it to exchange the
            // verifier for an access token.
            owner.requestToken = owner.twitter.getOAuthRequestToken("oauth://io.inspace.lappsy");
            Intent intent = new Intent(activity, TwitterWebActivity_.class);
            intent.putExtra("URL", Uri.parse(owner.requestToken.getAuthenticationURL()));
            activity.startActivityForResult(intent, 1234);
        } catch (TwitterException e) {
            e.printStackTrace();
        }
    }
}
