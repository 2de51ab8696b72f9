/*
 * Connects UserListFragment to its layout. onCreate sets the preference cache and registers this
 * fragment with its own view-change notifier, and onCreateView inflates the user list layout.
 * onViewCreated then fires that notifier, so onViewChanged looks up both views and calls
 * setUpList. As a result, the list is set up again each time a new view is created.
 */
package io.inspace.lappsy.userlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.inspace.lappsy.R;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;
import io.inspace.lappsy.views.endlesslist.EndlessListView;
import io.inspace.lappsy.views.loader.LoaderView;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/*
 *  Binds preferences and views into UserListFragment once its view exists.
 */
@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public final class UserListFragmentBinding extends UserListFragment implements HasViews, OnViewChangedListener {
	
	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
	private View rootView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped in only while injection is set up, so
		// registerOnViewChangedListener attaches this fragment to injector; the previous notifier
		// is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
		setupInjection(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
	
	@Override
	public View findViewById(int id) {
		// Null before onCreateView, so view lookups work only once the layout exists.
		return rootView == null ? null : rootView.findViewById(id);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		// The layout is inflated only when the parent class supplied no view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_user_list, container, false);
		}
		return rootView;
	}
	
	private void setupInjection(Bundle savedInstanceState) {
		cache = new PreferencesHelper(getActivity());
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		injector.notifyViewChanged(this);
	}
	
	@Override
	public void onViewChanged(HasViews hasViews) {
		// Both views have to be bound before setUpList, which uses them.
		endlessListView = (EndlessListView) hasViews.findViewById(R.id.fragment_user_listview);
		loaderView = (LoaderView) hasViews.findViewById(R.id.fragment_user_loaderview);
		setUpList();
	}
}
