/*
 * Runs the photo-capture screen: a live camera preview above a horizontal strip of the story's
 * photos, capped at 30. A capture flows takePicture, then pictureCallback, then addPhoto (decode),
 * then processPhoto (rotate, resize, store in ImageCache), then onPhotoSaved (refresh the strip
 * and counter). ImageCache's path list is the shared state behind both the adapter and the "n/30"
 * label, which is rewritten after each change. setupViews must run once the view fields are bound,
 * because takePicture, toggleFlash and the menu handlers use the adapter and preview it creates
 * without null checks. The host activity is expected to implement CameraActionListener and
 * NextStepListener.
 */
package io.inspace.lappsy.fragments2;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.nostra13.universalimageloader.core.ImageLoader;

import io.inspace.lappsy.R;
import io.inspace.lappsy.utils.bitmap.BitmapUtils;
import io.inspace.lappsy.utils.cache.CacheChangeListener;
import io.inspace.lappsy.utils.cache.ImageCache;
import io.inspace.lappsy.views.camera.CameraPreview;
import io.inspace.lappsy.views.camera.FlashMode;
import io.inspace.lappsy.views.camera.OpenCameraCallback;
import io.inspace.lappsy.views.photolist.DynamicListView;
import io.inspace.lappsy.views.photolist.PhotoListAdapter;
import io.inspace.lappsy.views.photolist.PhotoListListener;
import io.inspace.lappsy.views.photolist.PhotoListTouchListener;

public class CameraFragment extends Fragment implements OpenCameraCallback, PhotoListListener {
    /**
     * Left for a subclass to bind; setupViews and most handlers dereference these views without
     * null checks.
     */
    FrameLayout previewLayout;
    TextView storyCountText;
    DynamicListView photoList;
    TextView dropAreaText;
    ImageView flashButton;

    /**
     * Both are set in onAttach by casting the host activity and stay null when the activity lacks
     * the interface; actionListener is cleared again on detach.
     */
    private CameraActionListener actionListener;
    private NextStepListener nextListener;

    private Camera camera;
    CameraPreview preview;
    private PhotoListAdapter photoAdapter;

    private boolean previewPending = false;
    /**
     * captureEnabled blocks a second shutter press until the picture callback has run; nextEnabled
     * keeps the Next action inert while a captured photo is still being stored.
     */
    boolean captureEnabled = true;
    private boolean nextEnabled = true;
    /**
     * True between onRemoveStart and onRemoveEnd from the photo strip; while set, every menu item
     * is refused.
     */
    private boolean removing = false;
    /**
     * Holds the delayed reopen from onResume, so onPause can cancel it.
     */
    private final Handler handler = new Handler();

    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The camera stops previewing after a capture, so the preview is restarted before the
            // photo is stored and the shutter is re-armed.
            preview.restartPreview();

            addPhoto(data, true);

            captureEnabled = true;
        }
    };

    /**
     * Cycles OFF, AUTO, ON, OFF in toggleFlash; it starts OFF to match the flash_disable icon that
     * setupViews shows.
     */
    private FlashMode flashMode = FlashMode.OFF;

    public void setupViews() {
        setHasOptionsMenu(true);

        previewLayout.setVisibility(View.GONE);
        preview = new CameraPreview(getActivity(), camera);
        preview.setVisibility(View.GONE);

        // Brings back a story saved for later; the strip is refreshed once the stored names are
        // loaded.
        ImageCache.getInstance().loadPathsAsync(getActivity(), new CacheChangeListener() {
            @Override
            public void onLoaded() {
                refreshPhotoList();
            }
        });
        // The adapter and the list are both handed ImageCache's path list, so the strip shows
        // whatever the cache holds.
        photoAdapter = new PhotoListAdapter(getActivity(), ImageCache.getInstance().getPaths());
        photoAdapter.setListener(CameraFragment.this);
        photoList.setAdapter(photoAdapter);
        photoList.setPaths(ImageCache.getInstance().getPaths());

        // The counter reads count/30, for example "4/30" for four photos; 30 is the same cap that
        // takePicture and processPhoto enforce.
        storyCountText.setText(ImageCache.getInstance().getPaths().size() + "/30");
        photoList.setItemListener(new PhotoListTouchListener() {
            @Override
            public void onDragStarted() {
                dropAreaText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDragFinished() {
                dropAreaText.setVisibility(View.GONE);
                // After a drag, the counter is recomputed from the cache's paths and the cache is
                // reloaded with no completion listener.
                storyCountText.setText(ImageCache.getInstance().getPaths().size() + "/30");

                ImageCache.getInstance().reloadAsync(getActivity(), null);
            }

            @Override
            public void onTouchEvent(MotionEvent e) {
                // touches above the photo strip go to the camera preview
                if (e.getY() < (photoList.getHeight() - getResources().getDimension(R.dimen.view_horiziontal_photo_list_imagesize))) {
                    preview.onTouchEvent(e);
                }
            }
        });

        dropAreaText.setVisibility(View.GONE);
        flashButton.setImageDrawable(getResources().getDrawable(R.drawable.flash_disable));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        menu.clear();
        inflater.inflate(R.menu.camera, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While a removal is in progress, every item, including ones this fragment does not
        // handle, is refused and false is returned.
        if (removing) {
            Crouton.makeText(getActivity(), "Wait until photo is removed", Style.ALERT).show();
        } else {
            int itemId = item.getItemId();

            if (itemId == R.id.action_next) {
                // Next needs at least two photos, and even then does nothing unless nextEnabled is
                // set, which is false while a capture is being stored.
                if (photoAdapter.getCount() < 2) {
                    Crouton.makeText(getActivity(), "Story must have at least 2 photos", Style.ALERT).show();
                } else {
                    if (nextListener != null && nextEnabled) {
                        nextListener.onNextRequested();
                    }
                }

                return true;
            } else if (itemId == R.id.action_remove) {
                // Remove all empties the cache, clears the image loader's memory cache, clears the
                // adapter, then refreshes so the label drops to 0/30.
                ImageCache.getInstance().clearPaths();
                ImageLoader.getInstance().clearMemoryCache();
                photoAdapter.clear();
                photoAdapter.notifyDataSetChanged();
                refreshPhotoList();
            }

            // action_remove, like any other item, falls through to super; only action_next returns
            // true.
            return super.onOptionsItemSelected(item);
        }

        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // If the activity is not a CameraActionListener, the exception skips the second cast too,
        // leaving both listeners null; the failure is only logged.
        try {
            actionListener = (CameraActionListener) activity;
            nextListener = (NextStepListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (preview != null) {
            preview.releaseCamera();
        }

        actionListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // preview is null until setupViews has run, so a resume before setup reopens nothing.
        if (preview != null) {
            // Reopening the camera is delayed 200 ms after resume.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // openCamera gets this fragment as the OpenCameraCallback, so onOpened shows
                    // the preview once the camera is ready.
                    preview.openCamera(CameraFragment.this, previewLayout);
                    preview.restartPreview();
                }
            }, 200);

            // The strip is refreshed right away, without waiting for the delayed reopen.
            refreshPhotoList();
        }
    }

    @Override
    public void onPause() {
        // The camera is released before super.onPause so other apps can open it while this screen
        // is hidden, and a reopen still waiting from onResume is cancelled; onResume posts it again.
        handler.removeCallbacksAndMessages(null);
        if (preview != null) {
            preview.stopPreview();
            preview.releaseCamera();
        }

        ImageLoader.getInstance().clearMemoryCache();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (preview != null) {
            preview.releaseCamera();
        }

        super.onDestroy();
    }

    @Override
    public void onOpened() {
        // Reached through OpenCameraCallback after openCamera.
        showPreview();
        previewPending = true;
    }

    public void showPreview() {
        // Old children are removed first because addView throws if preview is still attached from
        // an earlier open, which happens on every resume.
        previewLayout.removeAllViews();
        previewLayout.addView(preview);

        previewLayout.setVisibility(View.VISIBLE);
        preview.setVisibility(View.VISIBLE);
    }

    public void notifyMultiStory() {
        if (actionListener != null) {
            actionListener.onAddPhotoRequested();
        }
    }

    public void switchCamera() {
        preview.switchCamera();
    }

    public void takePicture() {
        // Exactly 30 photos blocks capture; the counter label uses the same limit.
        if (photoAdapter.getCount() == 30) {
            Crouton.makeText(getActivity(), "Your story has maximum number of photos. Remove some of them to add new ones", Style.ALERT)
                    .show();
        } else {
            if (captureEnabled) {
                // Cleared before the capture starts, as the picture callback may run at once.
                captureEnabled = false;
                nextEnabled = false;
                preview.takePicture(pictureCallback);
            }
        }
    }

    public void toggleFlash() {
        switch (flashMode) {
            case ON:
                flashMode = FlashMode.OFF;
                flashButton.setImageDrawable(getResources().getDrawable(R.drawable.flash_disable));
                break;
            case OFF:
                flashMode = FlashMode.AUTO;
                flashButton.setImageDrawable(getResources().getDrawable(R.drawable.flash_auto));
                break;
            case AUTO:
                flashMode = FlashMode.ON;
                flashButton.setImageDrawable(getResources().getDrawable(R.drawable.flash_enable));
                break;
        }

        preview.setFlashlight(flashMode);
    }

    public void addPhoto(byte[] data, boolean useFlip) {
        // Decodes the camera bytes into a bitmap and hands it on to processPhoto.
        processPhoto(
                BitmapFactory.decodeByteArray(
                        data,
                        0,
                        data.length
                ),
                true
        );
    }

    public void processPhoto(Bitmap photo, boolean useFlip) {
        // If the strip filled up to 30 in the meantime, the photo is dropped, only Next is
        // re-enabled, and onPhotoSaved is skipped.
        if (photoAdapter.getCount() == 30) {
            nextEnabled = true;
        } else {
            // Rotates by the preview's bitmap rotation when useFlip is set (0 otherwise), then
            // resizes to a 540 by 540 target before storing; onPhotoSaved receives the original
            // bitmap.
            Bitmap resized = BitmapUtils.resize(
                    BitmapUtils.rotate(
                        photo,
                        useFlip ? preview.getBitmapRotation() : 0
                    ),
                    540,
                    540);
            ImageCache.getInstance().addBitmap(getActivity(), resized, null);

            onPhotoSaved(photo, useFlip);
        }
    }

    public void onPhotoSaved(Bitmap photo, boolean useFlip) {
        refreshPhotoList();

        // The label is set from the adapter count right after the refresh; in
        // ThreadedCameraFragment, where refreshPhotoList is posted, the posted refresh rewrites it
        // later.
        if (photoAdapter != null) {
            storyCountText.setText(photoAdapter.getCount() + "/30");
        }

        // Re-enables the Next action that takePicture disabled.
        nextEnabled = true;
    }

    public int getPhotoCount() {
        return photoAdapter.getCount();
    }

    public void setLoading(boolean loading) {
        photoList.setItemsLoading(loading);
    }

    public void refreshPhotoList() {
        if (photoAdapter != null) {
            // ALWAYS_SCROLL during the reload makes the list jump to its end; switching back to
            // NORMAL afterwards stops later data changes from forcing that scroll.
            photoList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            photoAdapter.reload();
            photoAdapter.notifyDataSetChanged();
            storyCountText.setText(photoAdapter.getCount() + "/30");
            photoList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        }
    }

    @Override
    public void onRemoveStart(int position) {
        // While set, onOptionsItemSelected refuses every action; onRemoveEnd clears it.
        removing = true;
    }

    @Override
    public void onRemoveEnd(int position, String which) {
        removing = false;
    }
}
