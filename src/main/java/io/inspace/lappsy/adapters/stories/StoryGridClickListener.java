/*
 * Resolves a tapped grid cell to its Story by position in the adapter's list as it stands at tap
 * time, and passes it to the adapter's listener if one is set.
 */
package io.inspace.lappsy.adapters.stories;

import android.view.View;

class StoryGridClickListener implements View.OnClickListener {
    final StoryGridAdapter adapter;
    final int position;

    StoryGridClickListener(StoryGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onStoryClick(adapter.stories.get(position));
        }
    }
}
