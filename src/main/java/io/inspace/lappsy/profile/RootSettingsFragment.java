/*
 * Settings screen base that hands each action (find friends, privacy policy, terms, website,
 * logout) to the host activity as a SettingsListener. If the host does not implement it, the cast
 * error is only printed and host stays null.
 */
package io.inspace.lappsy.profile;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class RootSettingsFragment extends Fragment {

    private SettingsListener host;

    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            host = (SettingsListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public void openFindFriends() {
        host.onFindFriends();
    }

    public void openPrivacyPolicy() {
        host.onPrivacyPolicy();
    }

    public void logout() {
        host.onLogout();
    }

    public void openWebsite() {
        host.onWebsite();
    }

    public void openTerms() {
        host.onTerms();
    }

}
