package io.inspace.lappsy.views.photolist;

import it.sephiroth.android.library.widget.AbsHListView;

/**
 * Keeps a drag going while the strip scrolls: the dragged photo gets new neighbours when the
 * visible range changes, and a drop that came during a scroll is finished once the scroll stops.
 */
class PhotoScrollListener implements AbsHListView.OnScrollListener {
	final DynamicListView owner;

	private int previousFirstVisibleItem = -1;
	private int previousVisibleItemCount = -1;
	private int currentFirstVisibleItem;
	private int currentVisibleItemCount;

	PhotoScrollListener(DynamicListView owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsHListView view, int scrollState) {
		// finishDrag defers the drop while this is not idle.
		owner.scrollState = scrollState;

		if (currentVisibleItemCount > 0 && scrollState == SCROLL_STATE_IDLE) {
			if (owner.dragging) {
				owner.updateAutoScroll();
			} else if (owner.pendingCancel) {
				owner.finishDrag();
			}
		}
	}

	@Override
	public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		currentFirstVisibleItem = firstVisibleItem;
		currentVisibleItemCount = visibleItemCount;

		previousFirstVisibleItem = (previousFirstVisibleItem == -1) ? currentFirstVisibleItem : previousFirstVisibleItem;
		previousVisibleItemCount = (previousVisibleItemCount == -1) ? currentVisibleItemCount : previousVisibleItemCount;

		boolean firstChanged = currentFirstVisibleItem != previousFirstVisibleItem;
		boolean lastChanged = currentFirstVisibleItem + currentVisibleItemCount
				!= previousFirstVisibleItem + previousVisibleItemCount;

		if ((firstChanged || lastChanged) && owner.dragging && owner.mobileId != -1) {
			owner.updateNeighbors(owner.mobileId);
			owner.swapIfNeeded();
		}

		previousFirstVisibleItem = currentFirstVisibleItem;
		previousVisibleItemCount = currentVisibleItemCount;
	}
}
