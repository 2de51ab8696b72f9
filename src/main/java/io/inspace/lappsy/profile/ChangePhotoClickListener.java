/*
 * Forwards clicks on the change-photo button to the fragment, which asks the host activity for a
 * photo only when callbacks is set.
 */
package io.inspace.lappsy.profile;

import android.view.View;

class ChangePhotoClickListener implements android.view.View.OnClickListener {

    final EditProfileFragmentImpl fragment;

    ChangePhotoClickListener(EditProfileFragmentImpl fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onChangePhotoClicked();
    }
}
