/*
 * Callback the grid calls each time its scroll reaches the end.
 */
package io.inspace.lappsy.views.endlesslist;

public interface GridLoadMoreListener {
	public void onLoadMore();
}
