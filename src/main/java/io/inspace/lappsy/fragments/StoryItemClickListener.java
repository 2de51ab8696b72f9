/*
 * Turns a tap on a grid cell into a GifDetailsActivity launch. It takes the Story at the tapped
 * position from the owning grid fragment's stories list, which is the same list its adapter was
 * built on.
 */
package io.inspace.lappsy.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import io.inspace.lappsy.activities.GifDetailsActivity_;

/**
 * Opens the details of the tapped story, passed under "story".
 */
class StoryItemClickListener implements AdapterView.OnItemClickListener {
    final StoryGridFragment fragment;

    StoryItemClickListener(StoryGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), GifDetailsActivity_.class);
        // The position indexes stories directly, so this holds only while the grid shows that list
        // in order, with no extra cells before it.
        intent.putExtra("story", fragment.stories.get(position));
        fragment.startActivity(intent);
    }
}
