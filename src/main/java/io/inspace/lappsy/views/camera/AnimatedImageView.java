package io.inspace.lappsy.views.camera;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import io.inspace.lappsy.R;
import io.inspace.lappsy.utils.cache.FilterFinishedListener;
import io.inspace.lappsy.utils.cache.ImageCache;

/**
 * Keeps a frame number and a delay and loads the cached bitmap into its image view off the main
 * thread.
 */
public class AnimatedImageView extends RelativeLayout {

	private volatile boolean animating = true;
	private int delay = 20;

	int currentImage = 0;
	int noImage = R.integer.none;

	ImageView imageView;
	GLSurfaceView surfaceView;

	public AnimatedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Override this method to get a callback when the views are ready
	 */
	public void onViewsReady() {
	}

	public void setImage(int no) {
		currentImage = no;
		// The handler binds to the calling thread's looper, so setImage must run on a thread that
		// has one.
		Handler handler = new Handler();
		new Thread(new ImageLoader(this, handler)).start();
	}

	public void onPrepared() {

	}

	public void onCleared() {
	}

	public void stopAnimation() {
		animating = false;
	}

	public void setDelay(int ms) {
		delay = ms;
	}

	/**
	 * Keeps reloading the image, pausing for the delay between loads, until {@link #stopAnimation()} is called.
	 */
	public void runAnimation() {
		animating = true;
		// Each pass starts a new loader thread, so a delay shorter than a load lets loads pile up.
		while (animating) {
			setImage(0);
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Applies the filter to the cached frames; the listener hears when the filtered frames are ready.
	 */
	public void applyFilter(int filterId, FilterFinishedListener listener) {
		ImageCache.getInstance().processBitmaps(filterId, listener);
	}

}
