package io.inspace.lappsy.feeds;

import android.view.View;

/**
 * Click listener that forwards a click to the owner's showGridView().
 */
class RetryClickListener implements View.OnClickListener {

    final ProfileFragment_ owner;

    RetryClickListener(ProfileFragment_ profileFragment) {
        owner = profileFragment;
    }

    @Override
    public void onClick(View view) {
        owner.showGridView();
    }
}
