package io.inspace.lappsy.views.camera;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import io.inspace.lappsy.R;
import io.inspace.lappsy.utils.cache.CacheEntry;

/**
 * Inflates the layout once and moves work onto the main thread or a background executor.
 */
public final class AnimatedImageView_ extends AnimatedImageView implements org.a.a.b.a_2, org.a.a.b.b_2 {

	private boolean inflated = false;
	private final org.a.a.b.c_2 viewNotifier = new org.a.a.b.c_2();
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public AnimatedImageView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerViewListener();
	}

	@Override
	public void onFinishInflate() {
		// Guards against inflating the layout a second time if onFinishInflate runs again.
		if (!inflated) {
			inflated = true;
			inflate(getContext(), R.layout.view_animatedimage, this);
			viewNotifier.a((org.a.a.b.a_2) this);
		}
		super.onFinishInflate();
	}

	private void registerViewListener() {
		// The notifier is swapped in only while registering, then the previous one is restored so
		// other views are unaffected.
		org.a.a.b.c_2 previous = org.a.a.b.c_2.a(viewNotifier);
		org.a.a.b.c_2.a((org.a.a.b.b_2) this);
		org.a.a.b.c_2.a(previous);
	}

	@Override
	public void a(org.a.a.b.a_2 views) {
		// Fields are filled only after inflation, so they are null when the constructor runs.
		surfaceView = (GLSurfaceView) views.findViewById(R.id.view_animated_surfaceview);
		imageView = (ImageView) views.findViewById(R.id.view_animated_imageview);
		onViewsReady();
	}

	@Override
	public void setImage(int no) {
		// Posted to the main looper so the base setImage creates its handler there.
		mainHandler.post(new SetImageTask(this, no));
	}

	@Override
	public void stopAnimation() {
		// Runs on the main thread, so it takes effect only once that thread is free of the loop.
		mainHandler.post(new StopAnimationTask(this));
	}

	@Override
	public void cacheFrame(int no, CacheEntry cacheEntry) {
		org.a.a.a_2.a(new CacheImageTask(this, "", 0, "", no, cacheEntry));
	}

	@Override
	public void runAnimation() {
		// The blocking loop runs in the background so the caller is not held up.
		org.a.a.a_2.a(new AnimateTask(this, "", 0, ""));
	}

	// Base implementations, run by the posted and background tasks
	void superStopAnimation() {
		super.stopAnimation();
	}

	void superSetImage(int no) {
		super.setImage(no);
	}

	void superCacheFrame(int no, CacheEntry cacheEntry) {
		super.cacheFrame(no, cacheEntry);
	}

	void superRunAnimation() {
		super.runAnimation();
	}

}
