/*
 * GridView that asks a GridLoadMoreListener for more items when the scroll reaches the end of its
 * adapter. Each constructor registers the view as its own scroll listener. The loading flag then
 * blocks further requests until finishLoading is called after the new items arrive.
 */
package io.inspace.lappsy.views.endlesslist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

public class EndlessGridView extends GridView implements AbsListView.OnScrollListener {
	private GridLoadMoreListener loadMoreListener;
	private boolean loading;

	public EndlessGridView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public EndlessGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public EndlessGridView(Context context, AttributeSet attrs, int defStyle) {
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
		
		// Fires once the last item is on screen: first 10, visible 5 and total 15 gives 15 ≥ 15.
		// The flag is set even with no listener, so later scrolls stay quiet until finishLoading.
		if(firstVisibleItem + visibleItemCount >= totalItemCount && !loading) {
			loading = true;
			if(loadMoreListener != null)
				loadMoreListener.onLoadMore();
		}
	}
	
	public void setLoadingView(int resId) {
	}
	
	public void finishLoading() {
		loading = false;
	}
	
	public void setListener(GridLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}


}
