/*
 * On tap, passes the Story captured when its row was bound to the adapter's listener, skipping the
 * call while no listener is set; unlike the grid, it holds the Story itself rather than a
 * position.
 */
package io.inspace.lappsy.adapters.stories;

import android.view.View;

import io.inspace.lappsy.model.Story;

class StoryRowClickListener implements View.OnClickListener {
    final StoryProfileAdapter adapter;
    final Story story;

    StoryRowClickListener(StoryProfileAdapter adapter, Story story) {
        this.adapter = adapter;
        this.story = story;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onStoryClick(story);
        }
    }
}
