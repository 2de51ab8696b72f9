/*
 * Shows device pictures in a grid and tracks which ones the user has picked. A loader started in
 * onActivityCreated delivers the picture list to onLoadFinished, which refills the pictures list
 * and refreshes the adapter. setupGridView builds that adapter and attaches the click listener, so
 * it must run before the first result arrives. The pictures, adapter and pickedPictures fields are
 * package-visible so the click listener can read and change them directly.
 */
package io.inspace.lappsy.gallery;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.widget.GridView;

import io.inspace.lappsy.adapters.PictureAdapter;
import io.inspace.lappsy.gallery.loader.PictureLoader;
import io.inspace.lappsy.model.Picture;

import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Picture>> {

    GridView gridView;
    PictureAdapter adapter;
    List<Picture> pictures = new ArrayList<>();
    /**
     * Holds the Picture objects from pictures whose picked flag is set; getPickedPictures returns
     * this list itself, not a copy.
     */
    ArrayList<Picture> pickedPictures = new ArrayList<>();

    @Override
    public void onLoadFinished(Loader<List<Picture>> loader, List<Picture> data) {
        replacePictures(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<List<Picture>> loader) { }

    public void setupGridView() {
        adapter = new PictureAdapter(getActivity(), pictures);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GalleryItemClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses loader id 0 with no arguments; onCreateLoader ignores both and always builds a
        // fresh PictureLoader.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<List<Picture>> onCreateLoader(int id, Bundle args) {
        return new PictureLoader(getActivity());
    }

    /**
     * The list is cleared and refilled in place rather than reassigned. The adapter is created
     * only in setupGridView, so that method must already have run.
     */
    public void replacePictures(Loader<List<Picture>> loader, List<Picture> pictures) {
        this.pictures.clear();
        this.pictures.addAll(pictures);
        adapter.notifyDataSetChanged();
    }

    public ArrayList<Picture> getPickedPictures() {
        return pickedPictures;
    }

}
