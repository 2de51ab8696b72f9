/*
 * Receives item taps from MultiColumnAdapter with the item index and the id from getItemId.
 */
package io.inspace.lappsy.adapters;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int index, long id);
}
