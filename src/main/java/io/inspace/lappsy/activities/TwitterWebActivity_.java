package io.inspace.lappsy.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import io.inspace.lappsy.R;
import org.obvara.a_2;
import org.obvara.b_2;
import org.obvara.c_2;

public final class TwitterWebActivity_
    extends TwitterWebActivity
    implements a_2, b_2
{

    private final c_2 injectionHelper = new c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is current only around injection and super.onCreate, then the earlier one
        // returns.
        c_2 previous = c_2.a(injectionHelper);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previous);
        // Setting the layout leads to a(), which binds the WebView and starts loading.
        setContentView(R.layout.activity_twitterweb);
    }

    private void injectFields(Bundle savedInstanceState) {
        c_2.a((b_2) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies listeners so the WebView is bound after any of
        // them.
        injectionHelper.a((a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.a((a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.a((a_2) this);
    }

    @Override
    public void a(a_2 event) {
        // webView must be bound before loadAuthUrl, which dereferences it.
        this.webView = ((WebView) event.findViewById(R.id.activity_twitter_webview));
        loadAuthUrl();
    }

}
