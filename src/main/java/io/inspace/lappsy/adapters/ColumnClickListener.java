/*
 * Holds one item index of a multi-column row and hands taps to dispatchItemClick, which forwards
 * them only when an ItemClickListener has been set.
 */
package io.inspace.lappsy.adapters;

import android.view.View;

class ColumnClickListener implements View.OnClickListener {

    final MultiColumnAdapter multiColumnAdapter;

    private int position;

    public ColumnClickListener(MultiColumnAdapter multiColumnAdapter, int position) {
        this.multiColumnAdapter = multiColumnAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        multiColumnAdapter.dispatchItemClick(v, position);
    }

}
