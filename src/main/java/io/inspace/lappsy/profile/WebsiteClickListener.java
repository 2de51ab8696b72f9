/*
 * Forwards clicks on the footer image to openWebsite, which calls the host's onWebsite.
 */
package io.inspace.lappsy.profile;

import android.view.View;

class WebsiteClickListener implements android.view.View.OnClickListener {

    final SettingsFragment fragment;

    WebsiteClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openWebsite();
    }
}
