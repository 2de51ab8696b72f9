/*
 * Forwards clicks on the privacy policy button to openPrivacyPolicy, which calls the host's
 * onPrivacyPolicy.
 */
package io.inspace.lappsy.profile;

import android.view.View;

class PrivacyPolicyClickListener implements android.view.View.OnClickListener {

    final SettingsFragment fragment;

    PrivacyPolicyClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openPrivacyPolicy();
    }
}
