/*
 * Renders a profile's stories as list rows with preview, message, like count and creation date,
 * using the context and stories list it gets from StoryAdapter. Rows are recycled through a
 * StoryRowViewHolder kept in the row's tag. A story with id -1 gets a separate placeholder layout
 * with no data and no tap handling. Taps on real rows go to StoryRowClickListener, which reads
 * this adapter's listener.
 */
package io.inspace.lappsy.adapters.stories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.inspace.lappsy.R;
import io.inspace.lappsy.adapters.StoryAdapter;
import io.inspace.lappsy.adapters.listeners.StoryClickListener;
import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.networking.api.BaseApiClient;
import io.inspace.lappsy.utils.DateUtils;

import java.util.List;

public class StoryProfileAdapter extends StoryAdapter {
    StoryClickListener listener;



    public StoryProfileAdapter(Context context, List<Story> stories) {
        super(context, stories);
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        //setup view holder
        StoryRowViewHolder holder;
        // The tag is checked as well because placeholder rows are returned without one; recycling
        // such a row therefore inflates a fresh real row instead of using a null holder.
        if (rowView == null || rowView.getTag() == null) {
            holder = new StoryRowViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.view_profile_list_row, parent, false);
            holder.previewView = (ImageView) rowView.findViewById(R.id.view_profile_list_preview_imageview);
            holder.descriptionView = (TextView) rowView.findViewById(R.id.view_profile_list_descripton_textview);
            holder.likesView = (TextView) rowView.findViewById(R.id.view_profile_list_likes_counter_textview);
            holder.dateView = (TextView) rowView.findViewById(R.id.view_profile_list_date_textview);
            rowView.setTag(holder);
        } else {
            holder = (StoryRowViewHolder) rowView.getTag();
        }


        Story item = stories.get(position);
        // For a placeholder, the holder built or fetched above is dropped and the newly inflated
        // fake-row view is returned instead.
        if (item.getId() == -1) {
            rowView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_profile_list_fake_row, parent, false);
        } else {
            holder.dateView.setText(DateUtils.formatDate(context, item.getCreatedAt()));
            // The count is turned into text by concatenation; passing the int directly to setText
            // would be taken as a string resource id.
            holder.likesView.setText("" + item.getFavoritesCount());

            Picasso.with(context).load(BaseApiClient.mediaBaseUrl(context) + item.getPreview()).fit().into(holder.previewView);
            holder.descriptionView.setText(item.getMessage());
            // The listener is set on every bind, so a recycled row always points at its current
            // Story.
            rowView.setOnClickListener(new StoryRowClickListener(this, item));
        }


        return rowView;
    }

    public void setListener(StoryClickListener listener) {
        this.listener = listener;
    }
}
