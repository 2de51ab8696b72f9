/*
 * Callbacks for taps inside feed rows and headers. FeedAdapter's click listeners pass the story
 * found at their row position.
 */
package io.inspace.lappsy.adapters;

import io.inspace.lappsy.model.Story;

import pl.droidsonroids.gif.GifImageView;

public interface FeedActionListener {
    /**
     * PreviewClickListener always passes true for needsToAnimate, together with the preview view
     * of the tapped row.
     */
    void onPreviewClicked(int pos, Story story, boolean needsToAnimate, GifImageView previewView);
    void onLikeClicked(Story story);
    void onShareClicked(Story story);
    void onViolationClicked(Story story);
    void onLikeCountClicked(Story story);
    void onProfileClicked(Story story);
}
