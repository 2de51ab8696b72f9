/*
 * Runs story creation as a sequence of fragments in one container: a photo gallery
 * (ThreadedCameraFragment), then FilterFragment, then, once a delay is chosen, the send editor
 * whose text is posted with createStory. Every step is placed under the same tag, so
 * handleBackNavigation finds the current step by tag and walks back according to its type. Photos
 * picked in PictureGalleryActivity_ are decoded, turned upright from their EXIF orientation and
 * fed to the gallery fragment, and picturesLoading blocks moving to the filter step while this
 * runs. session is never assigned here, so a subclass must set it before onCreate runs.
 */
package io.inspace.lappsy.activities;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import io.inspace.lappsy.R;
import io.inspace.lappsy.fragments2.CameraActionListener;
import io.inspace.lappsy.fragments2.CameraFragment;
import io.inspace.lappsy.fragments2.DelaySelectListener;
import io.inspace.lappsy.fragments2.FilterFragment;
import io.inspace.lappsy.fragments2.NextStepListener;
import io.inspace.lappsy.fragments2.SendFragment;
import io.inspace.lappsy.fragments2.SendGifFragment;
import io.inspace.lappsy.fragments2.SendGifSelectedListener;
import io.inspace.lappsy.fragments2.ThreadedCameraFragment;
import io.inspace.lappsy.model.Picture;
import io.inspace.lappsy.networking.LappsyRestService_;
import io.inspace.lappsy.utils.bitmap.BitmapUtils;
import io.inspace.lappsy.utils.cache.ImageCache;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;

import java.util.ArrayList;

public class CameraActivity extends NoIconActivity implements ISimpleDialogListener, CameraActionListener, NextStepListener, DelaySelectListener, SendGifSelectedListener {
    /**
     * The single tag shared by all steps; handleBackNavigation and confirmSaveStory both depend on
     * it.
     */
    private final String fragmentTagKey = "currentFragment";
    /**
     * Identifies the PictureGalleryActivity_ result in onActivityResult.
     */
    private final int requestCodePicker = 111;
    /**
     * The id given to the save-for-later prompt; onPositiveButtonClicked and onNegativeButtonClicked act only on this id.
     */
    private final int saveStoryRequestCode = 10;
    /**
     * Created once and put back when returning from the filter step, so photos added to it are
     * kept.
     */
    private CameraFragment galleryFragment;
    private SendGifFragment editorFragment;

    /**
     * Holds the value passed to onDelaySelected and is sent to createStory; 20 is used when no
     * delay was picked.
     */
    private int frameDelay = 20;
    private boolean picturesLoading = false;

    PreferencesHelper session;
    private static final Configuration alertStyle = new Configuration.Builder().setDuration(Configuration.DURATION_INFINITE).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, and here content is set in
        // the subclass after super.onCreate.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setProgressBarIndeterminateVisibility(true);
        super.onCreate(savedInstanceState);
        setActionBarTitle("Make Your Story");

        galleryFragment = new ThreadedCameraFragment();
        editorFragment = new SendFragment();
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, galleryFragment, fragmentTagKey).commit();


        // The tutorial opens only when isFirstTimeInCamera().get() returns false, after which
        // put(true) is called on the same preference.
        if (!session.isFirstTimeInCamera().get()) {
            startActivity(new Intent(this, CameraTutorialActivity.class));
            session.isFirstTimeInCamera().put(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Crouton.cancelAllCroutons();
        Crouton.clearCroutonsForActivity(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled picks are ignored.
        if (requestCode == requestCodePicker && resultCode == RESULT_OK) {
            // The flag is raised before loading starts, so onNextRequested refuses the filter step
            // until loadPictures clears it.
            picturesLoading = true;
            galleryFragment.setLoading(picturesLoading);
            Crouton.makeText(this, "You can't modify photos until all of them are loaded", Style.INFO)
                    .setConfiguration(alertStyle)
                    .show();
            loadPictures(data, this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                handleBackNavigation();
                break;
            default:
                break;
        }
        // Returns false even after handling home.
        return false;
    }


    @Override
    public void onBackPressed() {
        handleBackNavigation();
    }

    @Override
    public void onAddPhotoRequested() {
        startActivityForResult(new Intent(this, PictureGalleryActivity_.class), requestCodePicker);
    }

    public void loadPictures(Intent data, Context context) {
        ArrayList<Picture> pictures = data.getParcelableArrayListExtra("pictures");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, which halves the
        // memory of each decoded photo.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        for (Picture picture : pictures) {
            // Each photo's own size is read first, unsampled, so its sample size brings it down
            // near 540x540.
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            BitmapFactory.decodeFile(picture.getPath(), options);
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options, 540, 540);
            options.inJustDecodeBounds = false;
            Bitmap temp = BitmapFactory.decodeFile(picture.getPath(), options);
            try {
                ExifInterface exifReader = new ExifInterface(picture.getPath());
                int exif = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                Log.d("EXIF", "Exif: " + exif);
                Matrix matrix = new Matrix();
                // Only the three rotate tags change the matrix; any other orientation keeps the
                // identity matrix and the picture unturned. For example, a 540×720 decode tagged
                // ROTATE_90 comes out 720×540.
                if (exif == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90);
                } else if (exif == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180);
                } else if (exif == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270);
                }

                temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
            } catch (Exception e) {
            }

            // If reading EXIF or rotating throws, the bitmap is added as it was decoded; a file that
            // does not decode is left out.
            if (temp != null) {
                addPicture(temp);
            }
        }
        // Clearing the flag after the loop lets onNextRequested proceed.
        picturesLoading = false;
        galleryFragment.setLoading(picturesLoading);
        finishWithPictures();
    }

    public void finishWithPictures() {
        Crouton.cancelAllCroutons();
        Crouton.clearCroutonsForActivity(this);
    }

    public void addPicture(Bitmap bitmap) {
        galleryFragment.processPhoto(bitmap, false);
    }

    @Override
    public void onNextRequested() {
        // While picturesLoading is set, the branch below builds the "Photos are being loaded"
        // notice instead and the current step stays as it is.
        if (!picturesLoading) {
            // The cache reload is started without a refresh listener before the filter step is
            // shown.
            ImageCache.getInstance().reloadAsync(this, null);
            // A new FilterFragment is created each time, so coming back from the editor through
            // this method starts filtering afresh.
            getFragmentManager().beginTransaction().replace(R.id.fragment_container, FilterFragment.newInstance(null), fragmentTagKey).commit();
        } else {
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setRequestCode(123123)
                    .setMessage("Photos are being loaded")
                    .setTitle("Please be patient")
                    .setPositiveButtonText("OK")
                    .show();
        }
    }

    @Override
    public void onDelaySelected(int delay) {
        // The delay is kept only in frameDelay, for use by onSendText.
        frameDelay = delay;

        getFragmentManager().beginTransaction().replace(R.id.fragment_container, editorFragment, fragmentTagKey).commit();
    }

    @Override
    public void onSendText(String text) {
        // The token comes from session, so session must already be set.
        LappsyRestService_.withContext(getApplication()).createStory(session.getAuthToken().get(), frameDelay, text).start();
        // The activity reports RESULT_OK and closes right after the create call, without waiting
        // here for its result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPositiveButtonClicked(int id) {
        // onPositiveButtonClicked saves the image cache to the database before finishing.
        if (id == saveStoryRequestCode) {
            ImageCache.getInstance().saveToDatabase();
            finish();
        }
    }

    @Override
    public void onNegativeButtonClicked(int id) {
        // onNegativeButtonClicked finishes without saving and clears the stored paths.
        if (id == saveStoryRequestCode) {
            finish();
            ImageCache.getInstance().clearPaths();
        }
    }

    @Override
    public void onNeutralButtonClicked(int i) {
    }

    private void handleBackNavigation() {
        Fragment currentFragment = getFragmentManager().findFragmentByTag(fragmentTagKey);

        // The checks follow the steps: gallery, filter, editor; with any other fragment, back does
        // nothing.
        if (currentFragment instanceof CameraFragment) {
            confirmSaveStory();
        } else if (currentFragment instanceof FilterFragment) {
            FilterFragment filterFragment = (FilterFragment) currentFragment;

            // Leaving while a filter is being applied is refused with a message, and the filter
            // step stays.
            if (!filterFragment.isSelectable()) {
                Crouton.makeText(this, "Wait until filter is applied", Style.INFO).show();
            } else {
                // Playback and favorites mode are turned off before the gallery step is put back.
                filterFragment.setPlaying(false);
                ImageCache.getInstance().setFavoritesMode(false);
                getFragmentManager().beginTransaction().replace(R.id.fragment_container, galleryFragment, fragmentTagKey).commit();
            }
        } else if (currentFragment instanceof SendGifFragment) {
            hideKeyboard();
            // Back from the editor goes to a fresh filter step through the same path as moving
            // forward, including the loading check.
            onNextRequested();
        }
    }

    private void confirmSaveStory() {
        // With no photos there is nothing to save, so the activity finishes without asking.
        if (((CameraFragment) getFragmentManager().findFragmentByTag(fragmentTagKey)).getPhotoCount() > 0) {
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setRequestCode(saveStoryRequestCode)
                    .setTitle("Save?")
                    .setMessage("Do you want to save your story for later?")
                    .setPositiveButtonText("Yes")
                    .setNegativeButtonText("No")
                    .show();
        } else {
            finish();
        }
    }
}
