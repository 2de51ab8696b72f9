package io.inspace.lappsy.feeds;

import android.content.Intent;

import io.inspace.lappsy.activities.GifDetailsActivity_;
import io.inspace.lappsy.adapters.listeners.StoryClickListener;
import io.inspace.lappsy.model.Story;

/**
 * Opens GifDetailsActivity_ for the clicked story, passing it under the extra "story".
 */
class StoryClickHandler implements StoryClickListener {
    final ActivitiesListFragment fragment;

    StoryClickHandler(ActivitiesListFragment owner) {
        fragment = owner;
    }

    @Override
    public void onStoryClick(Story story) {
        Intent intent = new Intent(fragment.getActivity(), GifDetailsActivity_.class);
        intent.putExtra("story", story);
        fragment.startActivity(intent);
    }
}
