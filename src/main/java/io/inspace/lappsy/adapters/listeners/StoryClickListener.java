/*
 * Callback that receives the Story behind a tapped grid cell or profile row.
 */
package io.inspace.lappsy.adapters.listeners;

import io.inspace.lappsy.model.Story;

public interface StoryClickListener {
    void onStoryClick(Story story);
}
