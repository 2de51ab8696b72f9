package io.inspace.lappsy.feeds;

import android.view.View;

/**
 * Click listener that forwards a click to the owner's showListView().
 */
class ListModeClickListener implements View.OnClickListener {

    final ProfileFragment_ owner;

    ListModeClickListener(ProfileFragment_ profileFragment) {
        owner = profileFragment;
    }

    @Override
    public void onClick(View view) {
        owner.showListView();
    }
}
