/*
 * Sticky-header list that calls a HeaderLoadMoreListener once the scroll reaches the last item,
 * with an optional footer shown while loading. onScroll sets the loading flag when it fires and
 * only hideLoading clears it. The caller must therefore call hideLoading after each load, or no
 * further request is made.
 */
package io.inspace.lappsy.views.endlesslist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class EndlessHeaderView extends StickyListHeadersListView implements AbsListView.OnScrollListener {
	private HeaderLoadMoreListener loadMoreListener;
	private View loadingView;
	private boolean loading;

	public EndlessHeaderView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public EndlessHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public EndlessHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(getAdapter() == null || getAdapter().getCount() == 0) 
			return;
		
		if(firstVisibleItem + visibleItemCount >= totalItemCount && !loading) {
			loading = true;
			if(loadMoreListener != null)
				loadMoreListener.onLoadMore();
		}
	}
	
	/**
	 * Inflates the layout with no parent, adds it as a footer and hides it at once. showLoading
	 * and hideLoading only toggle its visibility, and do nothing before this has run.
	 */
	public void setLoadingView(int resId) {
		LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadingView = inflater.inflate(resId, null);
		addFooterView(loadingView);
		loadingView.setVisibility(View.GONE);
		
	}
	
	/**
	 * Only makes the footer visible; the request flag is set by onScroll, not here.
	 */
	public void showLoading() {
		if(loadingView != null)
			loadingView.setVisibility(View.VISIBLE);
	}
	
	public void hideLoading() {
		if(loadingView != null)
			loadingView.setVisibility(View.GONE);

		loading = false;
	}
	
	public void setListener(HeaderLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

}
