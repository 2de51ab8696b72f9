/*
 * Binds SearchFragmentBase to the fragment_search layout in the same way the gallery binding does. It
 * creates the preferences helper before the parent's onCreate and keeps the inflated root for
 * findViewById. Once the view exists, it looks up the loader view and the endless grid and then
 * starts loading stories.
 */
package io.inspace.lappsy.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.inspace.lappsy.R;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;
import io.inspace.lappsy.views.endlesslist.EndlessGridView;
import io.inspace.lappsy.views.loader.LoaderView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchFragment extends SearchFragmentBase implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned value is restored after super.onCreate, so the injector is in place only
        // during creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return rootView == null
            ? null
            : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search, container, false);
        }
        return rootView;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        // cache is set before super.onCreate, so the auth token is available to every
        // request the parent makes.
        this.cache = new PreferencesHelper(this.getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews views) {
        // Both views are assigned before loadStories, which passes endlessGrid to initGridView;
        // loaderView is later hidden when results arrive.
        loaderView = (LoaderView) views.findViewById(R.id.fragment_search_loaderview);
        endlessGrid = (EndlessGridView) views.findViewById(R.id.fragment_search_gridview);

        this.loadStories();
    }
}
