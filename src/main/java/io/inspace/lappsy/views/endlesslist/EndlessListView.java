/*
 * ListView that calls a ListLoadMoreListener when the scroll reaches its last item, and can show a
 * loading footer meanwhile. onScroll or showLoading sets the loading flag and hideLoading clears
 * it, which keeps one request at a time. setLoadingView must run before the footer methods have
 * any visible effect.
 */
package io.inspace.lappsy.views.endlesslist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class EndlessListView extends ListView implements AbsListView.OnScrollListener {
	private ListLoadMoreListener loadMoreListener;
	private View loadingView;
	private boolean loading;

	public EndlessListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public EndlessListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public EndlessListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Adapters with zero or one item never request more. The grid and header views skip only
		// an empty adapter.
		if(getAdapter() == null || getAdapter().getCount() <= 1)
			return;
		
		if(firstVisibleItem + visibleItemCount >= totalItemCount && !loading) {
			loading = true;
			if(loadMoreListener != null)
				loadMoreListener.onLoadMore();
		}
	}
	
	public void setLoadingView(int resId) {
		LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadingView = inflater.inflate(resId, null);
		addFooterView(loadingView);
		loadingView.setVisibility(View.GONE);
		
	}
	
	/**
	 * Also sets the loading flag, so calling it before a fetch stops onScroll from asking again
	 * until hideLoading.
	 */
	public void showLoading() {
		if(loadingView != null)
			loadingView.setVisibility(View.VISIBLE);
		loading = true;
	}
	
	public void hideLoading() {
		if(loadingView != null)
			loadingView.setVisibility(View.GONE);
		loading = false;
	}
	
	public void removeLoadingView() {
		removeFooterView(loadingView);
	}
	
	public void setListener(ListLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	 
}
