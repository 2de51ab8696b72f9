/*
 * Fills an explore grid with story previews. Each cell loads mediaBaseUrl(context) plus the
 * story's preview path through Picasso and shows the placeholder shape until the image arrives.
 */
package io.inspace.lappsy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

import io.inspace.lappsy.R;
import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.networking.api.BaseApiClient;

import java.util.List;

public class StoryGridAdapter extends StoryAdapter {

    public StoryGridAdapter(Context context, List<Story> stories) {
        super(context, stories);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        // Since rowView starts null, the branch below always runs and convertView is never reused:
        // every call inflates a new row.
        View rowView = null;
        if (rowView == null) { // if it's not recycled, initialize some attributes
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.view_explore_grid_row, viewGroup, false);

            ImageView previewView = (ImageView) rowView.findViewById(R.id.view_explore_grid_row);

            new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shape_placeholder).cacheInMemory(true).build();

            try {

                // A pos outside the list throws here and is caught below: the stack trace is
                // printed, and the freshly inflated cell is returned with no image requested.
                String previewUri = BaseApiClient.mediaBaseUrl(context) + stories.get(pos).getPreview();
                Picasso.with(context).load(previewUri)
                        .placeholder(R.drawable.shape_placeholder)
                        .into(previewView);

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }
        return rowView;
    }
}
