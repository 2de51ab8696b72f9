/*
 * Loads the Twitter authorization page from the intent's "URL" extra into the web view, using a
 * client that returns the OAuth callback to the caller.
 */
package io.inspace.lappsy.activities;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

public class TwitterWebActivity extends Activity {

    Intent intent;

    WebView webView;

    public void loadAuthUrl() {
        // The intent is kept so the web view client can return the result on it.
        intent = getIntent();
        String url = intent.getExtras().get("URL").toString();
        webView.setWebViewClient(new TwitterOAuthWebViewClient(this));
        webView.loadUrl(url);
    }

}
