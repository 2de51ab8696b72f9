/*
 * Shows each Filter as a row with its preview icon and name. Every getView call inflates a new row
 * and leaves convertView unused, because rowView is set to null just before the check.
 */
package io.inspace.lappsy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.inspace.lappsy.R;
import io.inspace.lappsy.model.Filter;

import java.util.List;

public class FilterAdapter extends BaseAdapter {

    private List<Filter> filters;
    private Context context;

    @Override
    public Object getItem(int i) {
        return getFilter(i);
    }

    public FilterAdapter(Context context, List<Filter> filters) {
        this.context = context;
        this.filters = filters;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getFilter and getView still need a non-null list and a
        // position below the count.
        return filters == null ? 0 : filters.size();
    }

    public Filter getFilter(int pos) {
        return filters.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        View rowView = null;
        if (rowView == null) { // if it's not recycled, initialize some attributes
            // Because every row is built from scratch, neither the icon nor the name needs
            // resetting from an earlier filter.
            Filter filter = filters.get(pos);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.view_row_filterlist, viewGroup, false);
            ImageView filterIconView = (ImageView) rowView.findViewById(R.id.view_row_filterlist_imageview);
            TextView filterNameView = (TextView) rowView.findViewById(R.id.view_row_filterlist_textview);
            // Picasso loads the filter's drawable resource id, shows the filter drawable until it
            // is ready, and fits it to the measured icon size.
            Picasso.with(context).load(filter.getPreviewResId()).placeholder(R.drawable.filter).fit().into(filterIconView);

            filterNameView.setText(filter.getName());

        }
        return rowView;
    }

}
