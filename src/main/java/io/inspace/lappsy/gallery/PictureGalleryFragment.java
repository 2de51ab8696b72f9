/*
 * Binds GalleryFragment to its own layout. It inflates fragment_picture_gallery when the parent
 * returns no view and keeps that root so findViewById can search it. Once the view exists, it
 * looks up the grid and calls setupGridView. onCreate puts the injector in place around the
 * parent's onCreate.
 */
package io.inspace.lappsy.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import io.inspace.lappsy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PictureGalleryFragment extends GalleryFragment implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is handed back after super.onCreate, so the injector is in place
        // only while this creation step runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored a root view.
        return rootView == null
            ? null
            : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_picture_gallery, container, false);
        }
        return rootView;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews views) {
        // The grid must be assigned before setupGridView, which sets the adapter and click
        // listener on it.
        gridView = (GridView) views.findViewById(R.id.fragment_picture_gallery_gridview);
        this.setupGridView();
    }
}
