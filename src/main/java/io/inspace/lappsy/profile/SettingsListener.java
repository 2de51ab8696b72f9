/*
 * Host activity contract that receives the five settings actions.
 */
package io.inspace.lappsy.profile;

public interface SettingsListener {
    public void onFindFriends();

    public void onPrivacyPolicy();

    public void onTerms();

    public void onLogout();

    public void onWebsite();
}
