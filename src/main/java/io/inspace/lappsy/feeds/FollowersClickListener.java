/*
 * Click listener that ignores the clicked view and calls openFollowers on the held
 * ProfileFragment_ for every tap.
 */
package io.inspace.lappsy.feeds;

import android.view.View;

class FollowersClickListener implements View.OnClickListener {
    final ProfileFragment_ profileFragment;

    FollowersClickListener(ProfileFragment_ fragment) {
        profileFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        profileFragment.openFollowers();
    }
}
