/*
 * Picture picker screen: showGallery places a single PictureGalleryFragment in the container. The
 * settings menu item ends the activity with RESULT_OK and the fragment's picked pictures under the
 * pictures extra.
 */
package io.inspace.lappsy.activities;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import io.inspace.lappsy.R;
import io.inspace.lappsy.gallery.PictureGalleryFragment;

public class PictureGalleryActivity extends NoIconActivity {
    /**
     * Created with the activity and reused: showGallery shows it, and the result is read from it.
     */
    private PictureGalleryFragment galleryFragment = new PictureGalleryFragment();

    /**
     * Replacing keeps at most one fragment in the container when this is called again.
     */
    public void showGallery() {
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, galleryFragment)
                .commit();
        setActionBarTitle("Gallery");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.picture_gallery, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings action returns the selected pictures to the caller
        if (id == R.id.action_settings) {
            Intent payload = new Intent();
            payload.putParcelableArrayListExtra("pictures", galleryFragment.getPickedPictures());
            setResult(RESULT_OK, payload);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
