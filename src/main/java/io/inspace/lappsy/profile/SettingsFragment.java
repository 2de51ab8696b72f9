/*
 * Concrete settings screen: it inflates fragment_options when the base supplies no view, then
 * wires the terms, logout, privacy policy, find friends and footer image views to click listeners.
 * Each listener calls the matching RootSettingsFragment action, which forwards it to the host.
 * Views are found through rootView, so lookups return null until onCreateView has run.
 */
package io.inspace.lappsy.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.inspace.lappsy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsFragment extends RootSettingsFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this fragment's notifier while initializing, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        // Runs before super.onCreate, while lifecycleHelper is the one swapped in.
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView stores rootView.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment yields null, so fragment_options is inflated without attaching it to
        // container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_options, container, false);
        }
        return rootView;
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after super.onViewCreated, when rootView exists for the lookups in onViewChanged.
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews source) {
        // A view missing from the layout is skipped, leaving only that action unwired; tapping the
        // footer image opens the website.
        View tmpView;

        tmpView = source.findViewById(R.id.fragment_options_terms_button);
        if (tmpView != null) {
            tmpView.setOnClickListener(new TermsClickListener(this));
        }

        tmpView = source.findViewById(R.id.fragment_options_logout_button);
        if (tmpView != null) {
            tmpView.setOnClickListener(new LogoutClickListener(this));
        }

        tmpView = source.findViewById(R.id.fragment_options_privacypolicy_button);
        if (tmpView != null) {
            tmpView.setOnClickListener(new PrivacyPolicyClickListener(this));
        }

        tmpView = source.findViewById(R.id.fragment_options_findfriends_button);
        if (tmpView != null) {
            tmpView.setOnClickListener(new FindFriendsClickListener(this));
        }

        tmpView = source.findViewById(R.id.fragment_options_footer_imageview);
        if (tmpView != null) {
            tmpView.setOnClickListener(new WebsiteClickListener(this));
        }
    }
}
