package io.inspace.lappsy.fragments;

/**
 * Marks the activity that hosts the dashboard feeds.
 */
public interface FeedHost {
}
