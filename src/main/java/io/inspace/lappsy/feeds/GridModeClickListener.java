package io.inspace.lappsy.feeds;

import android.view.View;

/**
 * Click listener that forwards a click to the owner's showGridView().
 */
class GridModeClickListener implements View.OnClickListener {

    final ProfileFragment_ owner;

    GridModeClickListener(ProfileFragment_ profileFragment) {
        owner = profileFragment;
    }

    @Override
    public void onClick(View view) {
        owner.showGridView();
    }
}
