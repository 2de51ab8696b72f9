/*
 * Binds SearchFragment2 to the fragment_search layout in the same way the gallery binding does. It
 * creates the preferences helper before the parent's onCreate and keeps the inflated root for
 * findViewById. Once the view exists, it looks up the loader view and the endless grid and then
 * starts loading stories.
 */
package io.inspace.lappsy.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.inspace.lappsy.R;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;
import io.inspace.lappsy.views.endlesslist.EndlessGridView;
import io.inspace.lappsy.views.loader.LoaderView;

import org.obvara.a_2;
import org.obvara.b_2;
import org.obvara.c_2;

public final class SearchFragment extends SearchFragment2 implements a_2, b_2 {

    private View rootView;

    private final c_2 injector = new c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned value is restored after super.onCreate, so the injector is in place only
        // during creation.
        c_2 previousBus = c_2.a(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousBus);
    }

    @Override
    public View findViewById(int view_id) {
        return rootView == null
            ? null
            : rootView.findViewById(view_id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search, container, false);
        }
        return rootView;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        // preferencesHelper is set before super.onCreate, so the auth token is available to every
        // request the parent makes.
        this.preferencesHelper = new PreferencesHelper(this.getActivity());
        c_2.a((b_2) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.a((a_2) this);
    }

    @Override
    public void a(a_2 views) {
        // Both views are assigned before loadStories, which passes endlessGrid to initGridView;
        // loaderView is later hidden when results arrive.
        loaderView = (LoaderView) views.findViewById(R.id.fragment_search_loaderview);
        endlessGrid = (EndlessGridView) views.findViewById(R.id.fragment_search_gridview);

        this.loadStories();
    }
}
