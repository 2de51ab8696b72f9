/*
 * Watches the Twitter sign-in web view for the app's OAuth callback URL. When a loading URL
 * contains it, the parsed URI is put in the activity's intent as the "URI" extra, returned with
 * RESULT_OK, and the activity finishes.
 */
package io.inspace.lappsy.activities;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TwitterOAuthWebViewClient extends WebViewClient {

    final TwitterWebActivity activity;

    TwitterOAuthWebViewClient(TwitterWebActivity activity) {
        this.activity = activity;
    }

    // Catches the OAuth callback redirect and hands its URI back to the caller.
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("oauth://io.inspace.lappsy")) {
            Uri uri = Uri.parse(url);
            activity.intent.putExtra("URI", uri);
            activity.setResult(Activity.RESULT_OK, activity.intent);
            activity.finish();

            return true;
        } else {
            // Any other URL returns false, so the web view loads it itself.
            return false;
        }
    }

}
