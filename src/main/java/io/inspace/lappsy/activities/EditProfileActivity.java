/*
 * Hosts the profile editor and supplies its photo. requestPhoto opens the Crop image picker, a
 * picked image is cropped square into a cache file, and the cropped URI is handed to the editor
 * fragment. loaderView must be set before showEditFragment runs, since that method hides the
 * loader; a subclass does this.
 */
package io.inspace.lappsy.activities;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;

import io.inspace.lappsy.R;
import io.inspace.lappsy.profile.EditProfileFragment;
import io.inspace.lappsy.profile.EditProfileFragmentImpl;
import io.inspace.lappsy.profile.ProfileCallbacks;
import io.inspace.lappsy.views.loader.LoaderView;

import java.io.File;

public class EditProfileActivity extends NoIconActivity implements ProfileCallbacks {

    LoaderView loaderView;

    private EditProfileFragment editFragment;
    private Uri croppedUri;

    public void showEditFragment() {
        editFragment = new EditProfileFragmentImpl();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, editFragment).commit();
        setActionBarTitle("Edit Profile");
        loaderView.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A pick result goes on to cropping only on RESULT_OK; crop results are passed on
        // whatever their result code.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            startCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCropResult(resultCode, data);
        }
    }

    @Override
    public void requestPhoto() {
        Crop.pickImage(this);
    }

    @Override
    public void showProgress() {
        loaderView.show();
    }

    @Override
    public void hideProgress() {
        loaderView.hide();
        // Hiding the progress also ends the activity.
        finish();
    }

    private void startCrop(Uri source) {
        // The same cache path is used for every crop.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        new Crop(source).output(destination).asSquare().start(this);
    }

    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            croppedUri = Crop.getOutput(result);
            // editFragment must exist by now; it is created in showEditFragment.
            editFragment.setAvatarUri(croppedUri);
        } else if (resultCode == Crop.RESULT_ERROR) {
            // Reached for Crop's error result, showing the crop error's message; any other non-OK
            // code is ignored.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
