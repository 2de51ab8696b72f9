/*
 * Shows one story's details screen, taking the story either from the "story" extra or by loading
 * it by "story_id" through the REST service. Loaded results come back as a broadcast caught by
 * StoryListReceiver, which calls onSuccess; this activity listens for it only while resumed. When
 * launched with a non-empty "message" extra, finishing also opens the dashboard.
 */
package io.inspace.lappsy.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import eu.inmite.android.lib.dialogs.IListDialogListener;

import io.inspace.lappsy.R;
import io.inspace.lappsy.activities.dashboard.DashboardActivity_;
import io.inspace.lappsy.fragments.StoryFeedFragment;
import io.inspace.lappsy.gifdetails.GifDetailsFragment;
import io.inspace.lappsy.gifdetails.StoryListFragment;
import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.networking.LappsyRestService_;
import io.inspace.lappsy.networking.receivers.ModelListener;
import io.inspace.lappsy.networking.receivers.StoryListReceiver;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;
import io.inspace.lappsy.views.loader.LoaderView;

import java.io.Serializable;

public class GifDetailsActivity extends NoIconActivity implements IListDialogListener, ModelListener {

    PreferencesHelper session;

    LoaderView loaderView;
    private StoryListReceiver storyReceiver;
    private boolean returnToDashboard;
    private Fragment detailsFragment;

    public void loadStory() {
        Bundle bundle = getIntent().getExtras();
        // Extras are required; without them the activity stops with an exception.
        if (bundle == null) {
            throw new RuntimeException("GifDetailsActivity must be run with story!");
        }
        // The receiver is created here, so loadStory must run before onResume registers it.
        storyReceiver = new StoryListReceiver();
        storyReceiver.setListener(this);

        // A missing "message" and an empty one both leave returnToDashboard false.
        returnToDashboard = !bundle.getString("message", "").equals("");

        Story story = (Story) bundle.getSerializable("story");

        if (story != null) {
            showStory(story);
        } else {
            // The loader stays visible until showStory hides it.
            LappsyRestService_.withContext(this).story(session.getAuthToken().get(), bundle.getInt("story_id")).start();
            loaderView.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only between onResume and onPause, so a result broadcast
        // while paused is not received here.
        IntentFilter filter = new IntentFilter("io.inspace.lappsy.STORY_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(storyReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(storyReceiver);
    }

    @Override
    public void finish() {
        super.finish();
        // The dashboard is started after super.finish, from the finishing activity.
        if (returnToDashboard) {

            startActivity(new Intent(this, DashboardActivity_.class));
        }
    }

    private void showStory(Story story) {
        detailsFragment = GifDetailsFragment.newInstance(story);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, detailsFragment).commit();
        // The title is built from the story owner's login: a login "x" gives "x's story".
        setActionBarTitle(story.getUser().getLogin() + "'s story");
        loaderView.hide();
    }

    @Override
    public void onSuccess(Serializable response, String action) {
        // The response is cast to Story without a check.
        showStory((Story) response);
    }

    @Override
    public void onError(Serializable response, String action) {
    }

    @Override
    public void onListItemSelected(String value, int index) {
        // value and index are passed on only when detailsFragment is a StoryListFragment.
        if (detailsFragment instanceof StoryListFragment) {
            ((StoryFeedFragment) detailsFragment).reportStory(value, index);
        }
    }
}
