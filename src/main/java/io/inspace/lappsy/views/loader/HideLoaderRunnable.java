/*
 * Posted by LoaderView.hide to hide the spinner image and then the loader itself on the handler's
 * thread.
 */
package io.inspace.lappsy.views.loader;

import android.view.View;

class HideLoaderRunnable implements Runnable {
	final LoaderView loaderView;
	
	HideLoaderRunnable(LoaderView loaderView) {
		this.loaderView = loaderView;
	}
	
	@Override
	public void run() {
		loaderView.spinner.setVisibility(View.GONE);
		loaderView.setVisibility(View.GONE);
	}
}
