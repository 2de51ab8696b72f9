/*
 * Click listener that ignores the clicked view and calls openEditProfile on the held
 * ProfileFragment_ for every tap.
 */
package io.inspace.lappsy.feeds;

import android.view.View;

class EditProfileClickListener implements View.OnClickListener {
    final ProfileFragment_ profileFragment;

    EditProfileClickListener(ProfileFragment_ fragment) {
        profileFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        profileFragment.openEditProfile();
    }
}
