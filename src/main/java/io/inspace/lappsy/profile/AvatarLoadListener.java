/*
 * Bitmap callback for the avatar load started in onResume; it keeps a reference to the fragment
 * but ignores the bitmap, so nothing on screen changes.
 */
package io.inspace.lappsy.profile;

import android.graphics.Bitmap;

import io.inspace.lappsy.utils.BitmapCallback;

class AvatarLoadListener implements BitmapCallback {

    final EditProfileFragment fragment;

    AvatarLoadListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(Bitmap avatarBitmap) {
        // no op
    }
}
