/*
 * Click listener that ignores the clicked view and calls notifyProfileChanged on the held
 * ProfileFragment_ for every tap.
 */
package io.inspace.lappsy.feeds;

import android.view.View;

class FollowClickListener implements View.OnClickListener {
    final ProfileFragment_ profileFragment;

    FollowClickListener(ProfileFragment_ fragment) {
        profileFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        profileFragment.notifyProfileChanged();
    }
}
