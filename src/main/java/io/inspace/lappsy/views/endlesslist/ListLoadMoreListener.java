/*
 * Callback the endless ListView calls when its scroll reaches the end.
 */
package io.inspace.lappsy.views.endlesslist;

public interface ListLoadMoreListener {
	public void onLoadMore();
}
