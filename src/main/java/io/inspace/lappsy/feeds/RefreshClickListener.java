package io.inspace.lappsy.feeds;

import android.view.View;

/**
 * Click listener that forwards a click to the owner's showListView().
 */
class RefreshClickListener implements View.OnClickListener {

    final ProfileFragment2 owner;

    RefreshClickListener(ProfileFragment2 profileFragment2) {
        owner = profileFragment2;
    }

    @Override
    public void onClick(View view) {
        owner.showListView();
    }
}
