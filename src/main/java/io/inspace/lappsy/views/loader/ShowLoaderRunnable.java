/*
 * Posted by LoaderView.show to make the spinner and the loader visible on the handler's thread.
 */
package io.inspace.lappsy.views.loader;

import android.view.View;

class ShowLoaderRunnable implements Runnable {
	final LoaderView loaderView;
	
	ShowLoaderRunnable(LoaderView loaderView) {
		this.loaderView = loaderView;
	}
	
	@Override
	public void run() {
		loaderView.spinner.setVisibility(View.VISIBLE);
		loaderView.setVisibility(View.VISIBLE);
	}
}
