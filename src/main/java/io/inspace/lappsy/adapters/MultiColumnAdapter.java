package io.inspace.lappsy.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Lays out items in rows of several columns; each list row is a horizontal LinearLayout that holds
 * up to `columns` item views.
 */
public abstract class MultiColumnAdapter extends BaseAdapter {

    private ItemClickListener itemClickListener;

    /**
     * Background resource of grid row
     */
    private int backgroundResource = -1;

    /**
     * Application context
     */
    private Context context;

    /**
     * Number of columns
     */
    private int columns;


    /**
     * Ctr
     *
     * @param context application context
     */
    public MultiColumnAdapter(Context context) {
        this.context = context;
        // Defaults to one column; the value must stay above zero because getCount and getView
        // divide by it.
        this.columns = 1;
    }

    public final void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Does nothing when no listener is set.
     */
    final void dispatchItemClick(View view, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position, getItemId(position));
        }
    }

    /**
     * Get number of item on each row
     *
     * @return number of columns
     */
    public final int getColumns() {
        return columns;
    }

    /**
     * Set number of columns you want
     *
     * @param columns number of column
     */
    public final void setColumns(int columns) {
        this.columns = columns;
        // Changing the column count changes the row count, so the list is refreshed.
        notifyDataSetChanged();
    }

    /**
     * Get item count
     *
     * @return item count
     */
    public abstract int getItemCount();

    @Override
    public final int getCount() {
        // Rows are the item count divided by columns, rounded up: 7 items in 3 columns give 3
        // rows.
        return (int) Math.ceil(getItemCount() * 1f / getColumns());
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        int itemWidth = 0;

        if (parent != null) {
            // The row width is split evenly: a parent 900 wide with 3 columns gives 300 per item.
            itemWidth = parent.getWidth() / columns;
        } else if (convertView != null) {
            itemWidth = convertView.getWidth() / columns;
        }

        LinearLayout result;

        if (convertView == null) {
            result = createRow(position, parent, itemWidth);
        } else {
            result = (LinearLayout) convertView;
            bindRow(position, parent, result, itemWidth);
        }

        return result;
    }

    private LinearLayout createRow(int position, ViewGroup parent, int width) {
        // Row
        LinearLayout result = new LinearLayout(context);
        if (backgroundResource > 0) {
            result.setBackgroundResource(backgroundResource);
        }

        // Calculate width each column
        int columnWidth = width - (result.getPaddingLeft() + result.getPaddingRight()) / columns;

        result.setOrientation(LinearLayout.HORIZONTAL); // Horizontal
        result.setGravity(Gravity.CENTER);   // Center

        for (int idx = 0; idx < columns; idx++) {
            int index = position * columns + idx;

            View column;

            // Slots past the last item are filled with invisible views, so the last row stays
            // aligned.
            if (index < getItemCount()) {
                column = getItemView(index, null, parent);
                column.setVisibility(View.VISIBLE);
                // getItemView is called a second time with the new view as convertView, and the
                // click listener goes on the view it returns.
                getItemView(index, column, parent).setOnClickListener(new ColumnClickListener(this, index));
            } else {
                column = new View(context);
                column.setVisibility(View.INVISIBLE);
            }

            result.addView(column);

            // Set layout to column
            ViewGroup.LayoutParams params = column.getLayoutParams();
            params.width = columnWidth;
            column.setLayoutParams(params);
        }
        return result;
    }

    /**
     * Rebinds a recycled row, reusing child views by slot index and adding placeholders for
     * missing slots.
     */
    private void bindRow(int position, ViewGroup parent, LinearLayout result, int width) {
        // Calculate width each column
        final int columnWidth = width - (result.getPaddingLeft() + result.getPaddingRight()) / columns;

        for (int idx = 0; idx < columns; idx++) {
            int index = position * columns + idx;

            View child = result.getChildAt(idx);
            if (child == null) {
                child = new View(context);
                result.addView(child);
            }

            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.width = columnWidth;
            child.setLayoutParams(params);

            // A returned view that differs from the recycled child takes its place in the row. As
            // in createRow, the item view keeps its own click listener.
            if (index < getItemCount()) {
                child.setVisibility(View.VISIBLE);
                View itemView = getItemView(index, child, parent);
                if (!itemView.equals(child)) {
                    result.removeViewAt(idx);
                    result.addView(itemView, idx, params);
                }
            } else {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Get view for each item
     *
     * @param index       index of view
     * @param convertView view recycled
     * @param parent      parent view
     * @return view of item
     */
    protected abstract View getItemView(int index, View convertView, ViewGroup parent);

}
