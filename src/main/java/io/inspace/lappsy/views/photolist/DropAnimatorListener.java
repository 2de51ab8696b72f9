package io.inspace.lappsy.views.photolist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class DropAnimatorListener extends AnimatorListenerAdapter {
	final DynamicListView listView;
	final View dragView;
	
	DropAnimatorListener(DynamicListView dynamicListView, View dragView) {
		this.listView = dynamicListView;
		this.dragView = dragView;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		// Disabled during the drop so touches cannot start another drag mid-animation.
		listView.setEnabled(false);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Clears drag state and shows the real item again in place of the hover.
		listView.setHiddenPosition(-1);
		listView.aboveId = -1;
		listView.mobileId = -1;
		listView.belowId = -1;
		// No view when the item was scrolled off screen; its row shows again once it is bound.
		if (dragView != null)
			dragView.setVisibility(View.VISIBLE);
		listView.dragDrawable = null;
		listView.setEnabled(true);
		listView.invalidate();
	}
}
