package io.inspace.lappsy.activities;

final class CameraRunnable
    implements Runnable
{

    final CameraActivity_ activity;

    CameraRunnable(CameraActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Defers the base finishWithPictures until this runnable is run.
        activity.superFinishWithPictures();
    }

}
