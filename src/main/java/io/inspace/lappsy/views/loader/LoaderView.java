/*
 * Overlay with an animated spinner that callers show and hide. Visibility changes are posted as
 * runnables to a Handler created in the constructor. They therefore run on the thread that built
 * the view, in posting order, and show or hide may be called from any thread.
 */
package io.inspace.lappsy.views.loader;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import io.inspace.lappsy.R;

public class LoaderView extends RelativeLayout {
	ImageView spinner;
	private Handler handler;
	
	public LoaderView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
	
	public LoaderView(Context context) { this(context, null); }
	
	public LoaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_loader, this, true);
		// The spinner's background must be an AnimationDrawable, or the cast below throws; its
		// animation is started here, once.
		spinner = (ImageView)findViewById(R.id.view_loader_imageview);
		((AnimationDrawable)spinner.getBackground()).start();
		
		handler = new Handler();
	}
	
	public void show() {
		handler.post(new ShowLoaderRunnable(this));
	}
	
	public void hide() {
		handler.post(new HideLoaderRunnable(this));
	}
}
