/*
 * Binds the filter preview's views and moves onFinished onto the main thread. During onCreate its
 * own notifier is swapped in so bindLifecycle can register this fragment, and then the previous
 * one is restored. onCreateView keeps the root view, inflating fragment_filter if needed, and
 * onViewCreated fires the notifier. onViewChanged then assigns the progress bar, delay seek bar,
 * filter list, delay label and animated image and calls setupViews. onFinished posts the
 * superclass handler to a main-looper Handler, so it runs on the UI thread whatever thread calls
 * it.
 */
package io.inspace.lappsy.fragments2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import io.inspace.lappsy.R;
import io.inspace.lappsy.views.camera.AnimatedImageView;

import it.sephiroth.android.library.widget.HListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilterFragment_ extends FilterFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier lifecycle = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread even when this fragment's
     * methods are called from another thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
            rootView = inflater.inflate(R.layout.fragment_filter, container, false);
        }
        return rootView;
    }

    private void bindLifecycle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycle.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        progressBar = (SmoothProgressBar) hasViews.findViewById(R.id.fragment_filter_progressbar);
        delaySeekBar = (SeekBar) hasViews.findViewById(R.id.fragment_preview_seekbar);
        filterList = (HListView) hasViews.findViewById(R.id.fragment_preview_filterlist);
        delayLabel = (TextView) hasViews.findViewById(R.id.fragment_preview_timeinterval_textview);
        animatedView = (AnimatedImageView) hasViews.findViewById(R.id.fragment_preview_imageview);
        // setupViews relies on all five fields, so it runs only after they are assigned.
        setupViews();
    }

    @Override
    public void onFinished() {
        // Returns before the superclass work runs, so callers cannot assume it has finished.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The qualified super is needed inside the anonymous Runnable; it calls
                // FilterFragment's onFinished directly and not this override, which would post
                // again forever.
                FilterFragment_.super.onFinished();
            }
        });
    }
}
