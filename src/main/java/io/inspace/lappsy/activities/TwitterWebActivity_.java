/*
 * Wires TwitterWebActivity at creation. It registers for view-change notices and sets the Twitter
 * web layout. On the notice, it looks up the web view and starts loading the authorization URL.
 * Every setContentView overload sends the notice, so each new layout binds the view and loads
 * again.
 */
package io.inspace.lappsy.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import io.inspace.lappsy.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TwitterWebActivity_
    extends TwitterWebActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current only while fields are injected and the base onCreate
        // runs; the previous one is restored afterwards.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout leads to onViewChanged(), which binds the WebView and starts loading.
        setContentView(R.layout.activity_twitterweb);
    }

    private void injectFields(Bundle savedInstanceState) {
        // No fields need injecting; only the listener is registered.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Plain (non-generic) form of the platform method, as HasViews declares it.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The web view must be bound before loadAuthUrl, which sets its client and loads the URL.
        this.webView = ((WebView) hasViews.findViewById(R.id.activity_twitter_webview));
        loadAuthUrl();
    }

}
