/*
 * Inflates its layout, binds the surface and image views, and reroutes calls by thread: setImage
 * and stopAnimation are posted to the main thread, while applyFilter and runAnimation run on the
 * background executor. Each task calls a super-prefixed method that runs the base code.
 */
package io.inspace.lappsy.views.camera;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import io.inspace.lappsy.R;
import io.inspace.lappsy.utils.cache.FilterFinishedListener;

public final class AnimatedImageView_ extends AnimatedImageView implements org.androidannotations.api.view.OnViewChangedListener {

	private boolean inflated = false;
	private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();
	/**
	 * Bound to the main looper, so posted tasks run on the main thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public AnimatedImageView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerViewListener();
	}

	@Override
	public void onFinishInflate() {
		if (!inflated) {
			inflated = true;
			inflate(getContext(), R.layout.view_animatedimage, this);
			// View.findViewById is final and generic, so a HasViews cannot be this view itself;
			// the lookups go through a small wrapper.
			viewNotifier.notifyViewChanged(new org.androidannotations.api.view.HasViews() {
				@Override
				public android.view.View findViewById(int id) {
					return AnimatedImageView_.this.findViewById(id);
				}
			});
		}
		super.onFinishInflate();
	}

	private void registerViewListener() {
		// Registration goes to the static current notifier, so this view's own notifier is swapped
		// in and the previous one is restored afterwards.
		org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
		org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
	}

	@Override
	public void onViewChanged(org.androidannotations.api.view.HasViews views) {
		surfaceView = (GLSurfaceView) views.findViewById(R.id.view_animated_surfaceview);
		imageView = (ImageView) views.findViewById(R.id.view_animated_imageview);
		// Runs only after both fields are set, so an override may use them.
		onViewsReady();
	}

	@Override
	public void setImage(int no) {
		// The base method builds a Handler on the current thread, so running it on the main thread
		// gives ImageLoader a main-looper handler; the animation loop's calls land here too.
		mainHandler.post(new SetImageTask(this, no));
	}

	@Override
	public void stopAnimation() {
		mainHandler.post(new StopAnimationTask(this));
	}

	@Override
	public void applyFilter(int filterId, FilterFinishedListener listener) {
		org.androidannotations.api.BackgroundExecutor.execute(new ApplyFilterTask(this, "", 0, "", filterId, listener));
	}

	@Override
	public void runAnimation() {
		// The base loop blocks until stopped, so it runs on a background thread.
		org.androidannotations.api.BackgroundExecutor.execute(new AnimateTask(this, "", 0, ""));
	}

	// Base implementations, run by the posted and background tasks
	void superStopAnimation() {
		super.stopAnimation();
	}

	void superSetImage(int no) {
		super.setImage(no);
	}

	void superApplyFilter(int filterId, FilterFinishedListener listener) {
		super.applyFilter(filterId, listener);
	}

	void superRunAnimation() {
		super.runAnimation();
	}

}
