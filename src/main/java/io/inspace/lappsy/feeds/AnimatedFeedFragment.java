/*
 * Binds FeedFragment's views and dependencies through the androidannotations view-change notifier.
 * onCreate swaps in this fragment's own OnViewChangedNotifier, builds the caches and registers the
 * fragment on it, then restores the previous notifier. After onViewCreated, the notifier calls
 * onViewChanged, which looks up the swipe layout, list and loader in the root view and then calls
 * setupViews. Preview callbacks are re-posted to the main looper, so the parent's handling runs
 * there later rather than inline.
 */
package io.inspace.lappsy.feeds;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.inspace.lappsy.R;
import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.utils.cache.StoryCache;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;
import io.inspace.lappsy.views.endlesslist.EndlessHeaderView;
import io.inspace.lappsy.views.loader.LoaderView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.droidsonroids.gif.GifDrawable;

public final class AnimatedFeedFragment extends FeedFragment implements HasViews,
                                                                        OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Register listeners on this fragment's notifier while dependencies are set up
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        // Must run while lifecycleHelper is the current static notifier, because initDependencies
        // registers this fragment through the static registerOnViewChangedListener; restoring the
        // previous notifier afterwards leaves the static state as it was before this call.
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(final int viewId) {
        // rootView is null until onCreateView stores it, so lookups made earlier return null
        // instead of throwing.
        return rootView == null ? null : rootView.findViewById(viewId);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        // The parent's view is kept if it returns one; otherwise fragment_feed is inflated without
        // attaching it, because the framework adds the returned view to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        }
        return rootView;
    }

    private void initDependencies(final Bundle savedInstanceState) {
        cache = new PreferencesHelper(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        previewCache = StoryCache.create(getActivity());
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the HasViews, so the lookups there go
        // through findViewById above and search rootView.
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        refreshLayout = (SwipeRefreshLayout) hasViews
                .findViewById(R.id.fragment_feed_swiperefresh);
        header = (EndlessHeaderView) hasViews
                .findViewById(R.id.fragment_feed_listview);
        loader = (LoaderView) hasViews
                .findViewById(R.id.fragment_feed_loader);
        // setupViews uses header, loader and refreshLayout, so all three must be assigned before
        // it runs.
        setupViews();
    }

    @Override
    public void onPreviewLoaded(final Story story, final GifDrawable drawable) {
        // Posting hands the parent's handling to the main thread and defers it until after this
        // method returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AnimatedFeedFragment.super.onPreviewLoaded(story, drawable);
            }
        });
    }

    @Override
    public void schedulePreviewRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AnimatedFeedFragment.super.schedulePreviewRefresh();
            }
        });
    }
}
