/*
 * Subclass of CameraFragment that binds its views and button clicks from the camera layout, then
 * runs setupViews. Decoding and photo processing run on the AndroidAnnotations background
 * executor, while onPhotoSaved, refreshPhotoList and showPreview are posted back to the main
 * thread through a handler. A capture goes from the main thread to a background addPhoto, then to
 * a second background task for processPhoto, then to main-thread posts that update the strip and
 * counter.
 */
package io.inspace.lappsy.fragments2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.inspace.lappsy.R;
import io.inspace.lappsy.views.photolist.DynamicListView;

/**
 * CameraFragment variant that binds its views through the OnViewChangedNotifier and moves photo work off
 * the main thread.
 */
final public class ThreadedCameraFragment extends CameraFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posts from background tasks run on the UI thread; calls made
     * from the UI thread are also deferred to a later turn of the loop.
     */
    private android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // this fragment's notifier is active while the base class is created, then the previous one is restored
        final org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        // Registers this fragment with the notifier so its onViewChanged(views) runs when views are bound in
        // onViewCreated.
        registerInjector(savedInstanceState);
        super.onCreate(savedInstanceState);

        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView has run instead of throwing.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to fragment_camera when the base class supplies no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_camera, container, false);
        }

        return rootView;
    }

    private void registerInjector(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds views only after super.onViewCreated, which is what triggers onViewChanged(views) below.
        injector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews views) {
        // Fields are bound before setupViews at the end of this method, which reads them.
        previewLayout = (FrameLayout) views.findViewById(R.id.fragment_camera_preview_layout);
        storyCountText = (TextView) views.findViewById(R.id.fragment_camera_storycount_textview);
        photoList = (DynamicListView) views.findViewById(R.id.fragment_camera_horizontal_listview);
        dropAreaText = (TextView) views.findViewById(R.id.fragment_camera_droparea_textview);
        flashButton = (ImageView) views.findViewById(R.id.fragment_camera_light_button);

        {
            // Each button gets a click handler only if it exists in the layout; a missing id just
            // leaves that action unwired.
            final View v = views.findViewById(R.id.fragment_camera_main_button);
            if (v != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        takePicture();
                    }
                });
            }
        }
        {
            final View v = views.findViewById(R.id.fragment_camera_change_button);
            if (v != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        switchCamera();
                    }
                });
            }
        }
        {
            final View v = views.findViewById(R.id.fragment_camera_multistory_button);
            if (v != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        notifyMultiStory();
                    }
                });
            }
        }
        {
            // The light button is both bound to flashButton above and wired to toggleFlash, which
            // updates its icon.
            final View v = views.findViewById(R.id.fragment_camera_light_button);
            if (v != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        toggleFlash();
                    }
                });
            }
        }
        // Runs last, once every field is bound and every click handler is wired.
        setupViews();
    }

    @Override
    public void onPhotoSaved(final Bitmap photo, final boolean useFlip) {
        // Posted because processPhoto calls this from a background task, and the base method
        // touches views.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Inside, super.onPhotoSaved calls refreshPhotoList, which dispatches to the
                // override below and is posted again, so the strip reloads after the label written
                // here.
                ThreadedCameraFragment.super.onPhotoSaved(photo, useFlip);
            }
        });
    }

    @Override
    public void refreshPhotoList() {
        // Posting keeps the adapter reload and view updates on the main thread, whatever thread
        // calls this.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ThreadedCameraFragment.super.refreshPhotoList();
            }
        });
    }

    @Override
    public void showPreview() {
        // Posted so the preview is attached and shown on the main thread, whichever thread reports
        // that the camera has opened.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ThreadedCameraFragment.super.showPreview();
            }
        });
    }

    // decoding and resizing run in the background
    @Override
    public void addPhoto(final byte[] data, final boolean useFlip) {
        // Decoding runs in this task; the base addPhoto then calls processPhoto, which this class
        // also overrides, so resizing and caching run in a second background task.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ThreadedCameraFragment.super.addPhoto(data, useFlip);
                } catch (Throwable e) {
                    // Any failure goes to the default uncaught-exception handler, so it is
                    // reported like an uncaught crash rather than stopping inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void processPhoto(final Bitmap photo, final boolean useFlip) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Runs rotation, resizing and ImageCache.addBitmap off the main thread, ending
                    // in onPhotoSaved, which is posted back.
                    ThreadedCameraFragment.super.processPhoto(photo, useFlip);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
