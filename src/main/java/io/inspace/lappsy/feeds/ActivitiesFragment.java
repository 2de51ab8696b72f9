/*
 * Binds the activities feed's views once the layout exists and hands them to
 * ActivitiesListFragment.initViews. During onCreate its own notifier is swapped in, so
 * bindLifecycle registers this fragment as a listener on it, and the previous notifier is then
 * restored. onCreateView keeps the root view, inflating fragment_activities if the superclass
 * returns none, and findViewById searches only that view. onViewCreated fires the notifier, which
 * calls onViewChanged to look up the list, the swipe layout and the loader.
 */
package io.inspace.lappsy.feeds;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.inspace.lappsy.R;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;
import io.inspace.lappsy.views.endlesslist.EndlessListView;
import io.inspace.lappsy.views.loader.LoaderView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivitiesFragment extends ActivitiesListFragment implements HasViews,
                                                                                OnViewChangedListener {

    private final OnViewChangedNotifier lifecycle = new OnViewChangedNotifier();

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in bindLifecycle goes to whichever notifier is current, so the swap must
        // wrap it; restoring afterwards leaves the previous notifier in place for other instances.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(lifecycle);
        bindLifecycle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups return null until onCreateView has stored the root view, which is why binding
        // waits for onViewCreated.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_activities, container, false);
        }
        return rootView;
    }

    private void bindLifecycle(Bundle savedInstanceState) {
        // The preferences helper is assigned before super.onCreate runs, so it is in place before
        // any feed request reads the auth token.
        cache = new PreferencesHelper(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on this fragment only after the superclass has finished its own
        // onViewCreated work.
        lifecycle.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        activitiesListView = (EndlessListView) hasViews.findViewById(R.id.fragment_activities_listview);
        swipeRefresh = (SwipeRefreshLayout) hasViews.findViewById(R.id.fragment_activities_swiperefresh);
        loader = (LoaderView) hasViews.findViewById(R.id.fragment_activities_loader);
        // initViews uses activitiesListView, swipeRefresh and loader, so it must come after all three are
        // assigned.
        initViews();
    }
}
