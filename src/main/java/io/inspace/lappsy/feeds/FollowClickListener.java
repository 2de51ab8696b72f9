package io.inspace.lappsy.feeds;

import android.view.View;

/**
 * Calls notifyProfileChanged when the follow button is tapped.
 */
class FollowClickListener implements View.OnClickListener {
    final ProfileFragment2 profileFragment;

    FollowClickListener(ProfileFragment2 fragment) {
        profileFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        profileFragment.notifyProfileChanged();
    }
}
