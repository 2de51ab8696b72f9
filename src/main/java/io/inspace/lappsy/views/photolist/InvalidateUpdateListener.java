/*
 * Invalidates the list on each animation frame, so dispatchDraw repaints the hover drawable, which
 * is not a view, at its new bounds.
 */
package io.inspace.lappsy.views.photolist;

import android.animation.ValueAnimator;

class InvalidateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final DynamicListView listView;
	
	InvalidateUpdateListener(DynamicListView dynamicListView) {
		this.listView = dynamicListView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		listView.invalidate();
	}
}
