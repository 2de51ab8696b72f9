/*
 * Toggles the picked state of a tapped grid picture and keeps the fragment's pickedPictures list
 * in step, up to 30 entries; once the list holds 30, a tap on an unpicked picture shows a message
 * instead.
 */
package io.inspace.lappsy.gallery;

import android.view.View;
import android.widget.AdapterView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import io.inspace.lappsy.model.Picture;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    final GalleryFragment fragment;

    GalleryItemClickListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Picture item = fragment.pictures.get(position);
        // A story holds at most 30 pictures; a picked one can always be unpicked
        if (fragment.pickedPictures.size() < 30 || item.isPicked()) {
            // The flag flips before the list update, so the branch below reads the new state: an
            // unpicked picture becomes picked and is added, a picked one is removed. With 29
            // entries, one more pick makes 30, and later taps on unpicked pictures go to the else
            // branch.
            item.setPicked(!item.isPicked());
            fragment.adapter.notifyDataSetChanged();

            if (item.isPicked()) {
                fragment.pickedPictures.add(item);
            } else {
                fragment.pickedPictures.remove(item);
            }
        } else {
            Crouton.makeText(fragment.getActivity(), "Your story has maximum number of photos. Remove some of them to add new ones", Style.ALERT)
                    .show();
        }
    }

}
