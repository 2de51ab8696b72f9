package io.inspace.lappsy.feeds;

import android.view.View;

/**
 * Click listener that forwards a click to the owner's showGridView().
 */
class RetryClickListener implements View.OnClickListener {

    final ProfileFragment2 owner;

    RetryClickListener(ProfileFragment2 profileFragment2) {
        owner = profileFragment2;
    }

    @Override
    public void onClick(View view) {
        owner.showGridView();
    }
}
