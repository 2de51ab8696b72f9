/*
 * Animates a Rect by moving each edge linearly from start to end. The raw TypeEvaluator lets
 * ObjectAnimator.ofObject drive Drawable bounds.
 */
package io.inspace.lappsy.views.photolist;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

final class RectEvaluator implements TypeEvaluator {
	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		return interpolate(fraction, (Rect) startValue, (Rect) endValue);
	}

	public Rect interpolate(float fraction, Rect startValue, Rect endValue) {
		return new Rect(interpolateInt(startValue.left, endValue.left, fraction),
				interpolateInt(startValue.top, endValue.top, fraction),
				interpolateInt(startValue.right, endValue.right, fraction),
				interpolateInt(startValue.bottom, endValue.bottom, fraction));
	}

	public int interpolateInt(int startValue, int endValue, float fraction) {
		// The int cast truncates toward zero: 0 to -10 at fraction 0.25 gives -2.5, stored as -2.
		return (int) (startValue + (endValue - startValue) * fraction);
	}
}
