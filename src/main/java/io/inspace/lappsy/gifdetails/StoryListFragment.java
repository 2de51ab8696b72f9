/*
 * Builds a one-story feed. newInstance stores the story in the arguments under "story".
 * setupAdapter then installs a FeedAdapter over the inherited items on the bound list view, adds
 * that story, and schedules a preview refresh.
 */
package io.inspace.lappsy.gifdetails;

import android.os.Bundle;

import io.inspace.lappsy.adapters.FeedAdapter;
import io.inspace.lappsy.fragments.StoryFeedFragment;
import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.views.endlesslist.EndlessHeaderView;

public class StoryListFragment extends StoryFeedFragment {
   EndlessHeaderView detailsListView;

   public static GifDetailsFragment newInstance(Story story) {
      GifDetailsFragment fragment = new GifDetailsFragment();
      Bundle args = new Bundle();
      args.putSerializable("story", story);
      fragment.setArguments(args);
      return fragment;
   }

   public void setupAdapter() {
      // detailsListView must already be bound. When it is null, setAdapter throws.
      headerView = detailsListView;
      feedAdapter = new FeedAdapter(getActivity(), items, this);
      headerView.setAdapter(feedAdapter);
      Bundle args = getArguments();
      if(args != null) {
         Story story = (Story) args.getSerializable("story");
         // The story goes into the same list the adapter was given, so notifyDataSetChanged
         // redraws the list with the new entry.
         items.add(story);
         feedAdapter.notifyDataSetChanged();
      }
      schedulePreviewRefresh();
   }
}
