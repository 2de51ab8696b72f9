/*
 * Forwards clicks on the find-friends button to openFindFriends, which calls the host's
 * onFindFriends.
 */
package io.inspace.lappsy.profile;

import android.view.View;

class FindFriendsClickListener implements android.view.View.OnClickListener {

    final SettingsFragment fragment;

    FindFriendsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openFindFriends();
    }
}
