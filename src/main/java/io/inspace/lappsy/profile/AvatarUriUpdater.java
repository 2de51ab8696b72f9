/*
 * Runnable posted by setAvatarUri; it holds the captured URI and applies it through applyAvatarUri
 * on the main thread.
 */
package io.inspace.lappsy.profile;

import android.net.Uri;

class AvatarUriUpdater implements Runnable {

    final EditProfileFragmentImpl fragment;

    final Uri uri;

    AvatarUriUpdater(EditProfileFragmentImpl fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void run() {
        fragment.applyAvatarUri(uri);
    }
}
