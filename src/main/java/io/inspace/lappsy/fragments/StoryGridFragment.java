package io.inspace.lappsy.fragments;

import io.inspace.lappsy.R;
import io.inspace.lappsy.adapters.StoryGridAdapter;
import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.views.endlesslist.EndlessGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged grid of story previews; a tap on a preview opens that story's details.
 */
public class StoryGridFragment extends EndlessFragment {

    protected List<Story> stories = new ArrayList<Story>();

    protected StoryGridAdapter storyAdapter;

    private EndlessGridView gridView;

    public void initGridView(EndlessGridView gridView, boolean withLoadingView) {
        this.gridView = gridView;
        storyAdapter = new StoryGridAdapter(getActivity(), stories);
        if (withLoadingView) {
            gridView.setLoadingView(R.layout.view_list_loader);
        }
        gridView.setAdapter(storyAdapter);
        gridView.setListener(new LoadMoreListener(this));
        gridView.setOnItemClickListener(new StoryItemClickListener(this));
    }

    public void appendStories(List<Story> newStories) {
        stories.addAll(newStories);
        storyAdapter.notifyDataSetChanged();
    }

    /**
     * The grid has no footer to show; its own loading flag is already set when it asked for the
     * page.
     */
    @Override
    public void startLoading() {
    }

    /**
     * Lets the grid ask for the next page again.
     */
    @Override
    public void refreshViews() {
        gridView.finishLoading();
    }
}
