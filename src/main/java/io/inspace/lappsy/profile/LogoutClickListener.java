/*
 * Forwards clicks on the logout button to logout, which calls the host's onLogout.
 */
package io.inspace.lappsy.profile;

import android.view.View;

class LogoutClickListener implements android.view.View.OnClickListener {

    final SettingsFragment fragment;

    LogoutClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.logout();
    }
}
