/*
 * Binds the explore grid's views once the layout exists and hands them to
 * ExploreListFragment.initViews. During onCreate its own notifier is swapped in, so bindLifecycle
 * registers this fragment as a listener, and then the previous notifier is restored. onCreateView
 * keeps the root view, inflating fragment_explore if the superclass returns none, and findViewById
 * searches only that view. onViewCreated fires the notifier, which calls onViewChanged to look up
 * the swipe layout, the loader and the grid.
 */
package io.inspace.lappsy.feeds;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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

public final class ExploreGridFragment extends ExploreListFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier lifecycle = new OnViewChangedNotifier();

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in bindLifecycle goes to the current notifier, so the swap must wrap it and
        // the previous notifier is put back afterwards.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(lifecycle);
        bindLifecycle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored the root view.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // The layout is inflated without attaching it, and the container supplies only layout
            // parameters.
            rootView = inflater.inflate(R.layout.fragment_explore, container, false);
        }
        return rootView;
    }

    private void bindLifecycle(Bundle savedInstanceState) {
        // Sets cache before super.onCreate runs, so later explore requests can read the auth
        // token.
        cache = new PreferencesHelper(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on this fragment after the superclass has finished its onViewCreated
        // work.
        lifecycle.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        swipeRefresh = (SwipeRefreshLayout) hasViews.findViewById(R.id.fragment_explore_swiperefresh);
        loader = (LoaderView) hasViews.findViewById(R.id.fragment_explore_loader);
        exploreGridView = (EndlessGridView) hasViews.findViewById(R.id.fragment_explore_grid);
        // initViews uses exploreGridView, loader and swipeRefresh, so all three must be assigned before
        // it runs.
        initViews();
    }
}
