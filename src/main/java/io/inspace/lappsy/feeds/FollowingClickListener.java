/*
 * Click listener that ignores the clicked view and calls openFollowings on the held
 * ProfileFragment_ for every tap.
 */
package io.inspace.lappsy.feeds;

import android.view.View;

class FollowingClickListener implements View.OnClickListener {
    final ProfileFragment_ profileFragment;

    FollowingClickListener(ProfileFragment_ fragment) {
        profileFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        profileFragment.openFollowings();
    }
}
