package io.inspace.lappsy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b.a.b.f_2;
import com.c.b.af;

import io.inspace.lappsy.R;
import io.inspace.lappsy.model.Story;

import java.util.List;

/**
 * Grid of story previews loaded from the media host with a placeholder.
 */
public class StoryGridAdapter extends StoryAdapter {

    public StoryGridAdapter(Context context, List<Story> stories) {
        super(context, stories);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        // Since holder starts null, the branch below always runs and convertView is never reused:
        // every call inflates a new row.
        View holder = null;
        if (holder == null) { // if it's not recycled, initialize some attributes
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = inflater.inflate(R.layout.view_explore_grid_row, viewGroup, false);

            ImageView previewView = (ImageView) holder.findViewById(R.id.view_explore_grid_row);

            // This options object is built and then discarded; it has no effect on the load below.
            new f_2().a(R.drawable.shape_placeholder).a(true).a();

            try {

                // The preview path is always treated as relative to the media host.
                String previewUri = "https://media.example" + stories.get(pos).getPreview();
                af.a(context).a(previewUri)
                        .a(R.drawable.shape_placeholder)
                        .a(previewView);

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }
        return holder;
    }
}
