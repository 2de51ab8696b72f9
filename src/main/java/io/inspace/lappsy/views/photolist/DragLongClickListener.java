/*
 * Starts a drag on a DynamicListView long press. It finds the item under the recorded touch-down
 * point, snapshots it as the hover drawable and hides the real row. It then records the
 * neighbours, notifies the item listener and sets longPressed so that later moves drive the drag.
 * Returning true consumes the long click.
 */
package io.inspace.lappsy.views.photolist;

import android.view.View;

import it.sephiroth.android.library.widget.AdapterView;

class DragLongClickListener implements AdapterView.OnItemLongClickListener {
	final DynamicListView owner;
	
	DragLongClickListener(DynamicListView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		owner.scrollCompensation = 0;
		int itemNumber = owner.pointToPosition(owner.downX, owner.downY);
		View item = owner.getChildAt(itemNumber - owner.getFirstVisiblePosition());

		owner.mobileId = owner.getAdapter().getItemId(itemNumber);
		owner.dragDrawable = owner.createHoverDrawable(item);

		item.setVisibility(View.INVISIBLE);
		owner.dragging = true;
		owner.updateNeighbors(owner.mobileId);

		if(owner.itemListener != null)
			owner.itemListener.onDragStarted();

		owner.longPressed = true;

		return true;
	}
}
