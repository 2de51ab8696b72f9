package io.inspace.lappsy.feeds;

import android.view.View;

/**
 * Sends taps on the following area to openFollowings.
 */
class FollowingClickListener implements View.OnClickListener {
    final ProfileFragment2 profileFragment;

    FollowingClickListener(ProfileFragment2 fragment) {
        profileFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        profileFragment.openFollowings();
    }
}
