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

import org.obvara.a_2;
import org.obvara.b_2;
import org.obvara.c_2;

public final class PictureGalleryFragment extends GalleryFragment implements a_2, b_2 {

    private View rootView;

    private final c_2 injector = new c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is handed back after super.onCreate, so the injector is in place
        // only while this creation step runs.
        c_2 previousBus = c_2.a(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousBus);
    }

    @Override
    public View findViewById(int view_id) {
        // Returns null until onCreateView has stored a root view.
        return rootView == null
            ? null
            : rootView.findViewById(view_id);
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
        c_2.a((b_2) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.a((a_2) this);
    }

    @Override
    public void a(a_2 views) {
        // The grid must be assigned before setupGridView, which sets the adapter and click
        // listener on it.
        gridView = (GridView) views.findViewById(R.id.fragment_picture_gallery_gridview);
        this.setupGridView();
    }
}
