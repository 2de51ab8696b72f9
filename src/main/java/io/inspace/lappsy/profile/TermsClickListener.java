/*
 * Forwards clicks on the terms button to openTerms, which calls the host's onTerms.
 */
package io.inspace.lappsy.profile;

import android.view.View;

class TermsClickListener implements android.view.View.OnClickListener {

    final SettingsFragment fragment;

    TermsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openTerms();
    }
}
