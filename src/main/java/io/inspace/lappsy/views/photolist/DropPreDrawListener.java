/*
 * One-shot pre-draw hook that DynamicListView adds after a swap. At the next frame the rows are
 * laid out with the swapped data, so it removes itself, shifts the moved neighbour back to its old
 * left edge with translationX and animates it to zero over 150 ms. With an old left of 200 and a
 * new left of 100, the slide starts at a translation of 100.
 */
package io.inspace.lappsy.views.photolist;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

class DropPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final DynamicListView listView;
	final ViewTreeObserver observer;
	final long itemId;
	final int deltaX;
	final int targetLeft;
	
	DropPreDrawListener(DynamicListView listView, ViewTreeObserver observer, long itemId, int deltaX, int targetLeft) {
		this.listView = listView;
		this.observer = observer;
		this.itemId = itemId;
		this.deltaX = deltaX;
		this.targetLeft = targetLeft;
	}
	
	@Override
	public boolean onPreDraw() {
		observer.removeOnPreDrawListener(this);

		View v = listView.getViewForId(itemId);
		listView.scrollCompensation += deltaX;
		int left = v.getLeft();
		v.setTranslationX( targetLeft - left);
		ObjectAnimator animator = ObjectAnimator.ofFloat(v,
				View.TRANSLATION_X, 0);
		animator.setDuration(150L);
		animator.start();
		return true;
	}
	
}
