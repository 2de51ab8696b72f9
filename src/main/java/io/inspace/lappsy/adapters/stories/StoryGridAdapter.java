/*
 * Feeds story preview images into a MultiColumnAdapter grid, one cell per Story, and hands taps to
 * a StoryClickListener. Each cell gets a StoryGridClickListener that holds this adapter and the
 * cell's position. The story is looked up in the stories list only when the cell is tapped.
 */
package io.inspace.lappsy.adapters.stories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import io.inspace.lappsy.R;
import io.inspace.lappsy.adapters.MultiColumnAdapter;
import io.inspace.lappsy.adapters.listeners.StoryClickListener;
import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.networking.api.BaseApiClient;

import java.util.ArrayList;
import java.util.List;

public class StoryGridAdapter extends MultiColumnAdapter {
    /**
     * Package-visible and read at tap time by StoryGridClickListener; while it is null, taps do
     * nothing.
     */
    StoryClickListener listener;
    List<Story> stories = new ArrayList<Story>();
    private Context context;

    public StoryGridAdapter(Context context, List<Story> stories) {
        super(context);
        this.context = context;
        this.stories = stories;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero cells; getItem has no such guard.
        return stories != null ? stories.size() : 0;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        // a new cell is inflated on every call; the recycled view is not reused
        View rowView = null;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.view_explore_grid_row, parent, false);
            ImageView preview = (ImageView) rowView.findViewById(R.id.view_explore_grid_row);
            // Previews always get the media host prefix, unlike avatars in UserListAdapter, which
            // keep URLs that already contain "http".
            Picasso.with(context).load(BaseApiClient.mediaBaseUrl(context) + stories.get(position).getPreview()).fit().into(preview);
            // Placeholder cells (id -1) take no taps.
            if (stories.get(position).getId() != -1) rowView.setOnClickListener(new StoryGridClickListener(this, position));
        }

        return rowView;
    }

    @Override
    public Object getItem(final int position) {
        return stories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setStories(List<Story> stories) {
        // Only the reference is replaced; taps on cells already shown then resolve their position
        // against the new list.
        this.stories = stories;
    }

    public void setListener(StoryClickListener listener) {
        this.listener = listener;
    }
}
