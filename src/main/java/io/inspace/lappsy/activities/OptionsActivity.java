/*
 * Hosts the settings screen: it shows SettingsFragment, remembers the last non-dialog fragment
 * attached for back handling, and answers the settings callbacks. Find friends opens a list
 * dialog; its Facebook choice fetches friends through the social session and its Other choice
 * shares a text. The privacy and terms items open web pages. Logout opens the welcome screen as a
 * new task and clears the stored auth token. session and loader are filled in by OptionsActivity_.
 */
package io.inspace.lappsy.activities;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import io.inspace.lappsy.R;
import io.inspace.lappsy.WelcomeActivity_;
import io.inspace.lappsy.profile.RootSettingsFragment;
import io.inspace.lappsy.profile.SettingsFragment;
import io.inspace.lappsy.profile.SettingsListener;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;
import io.inspace.lappsy.utils.social.SocialAuth;
import io.inspace.lappsy.views.loader.LoaderView;

public class OptionsActivity extends NoIconActivity implements eu.inmite.android.lib.dialogs.IListDialogListener, SettingsListener {

    PreferencesHelper session;

    LoaderView loader;

    private Fragment currentFragment;
    private SocialAuth socialAuth;

    /**
     * Called once the loader is bound. The fragment is added to the container, not replaced.
     */
    public void showSettings() {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, new SettingsFragment())
                .commit();
        setActionBarTitle("Settings");
        loader.hide();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on each resume, because the Facebook choice in onListItemSelected uses it.
        socialAuth = SocialAuth.getInstance(this);
    }

    /**
     * Closes only when the last tracked fragment is a RootSettingsFragment. Otherwise another
     * SettingsFragment is added to the container, and the platform's back handling is not called.
     */
    @Override
    public void onBackPressed() {
        SettingsFragment settingsFragment = new SettingsFragment();
        if (currentFragment instanceof RootSettingsFragment) {
            finish();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, settingsFragment)
                    .commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Tracks the most recently attached screen, which onBackPressed checks; the share dialog
        // is not one.
        if (!(fragment instanceof DialogFragment)) {
            currentFragment = fragment;
        }
    }

    @Override
    public void onFindFriends() {
        // These labels must match the strings checked in onListItemSelected(String, int).
        String[] options = new String[]{"Facebook", "Other"};
        eu.inmite.android.lib.dialogs.ListDialogFragment.createBuilder(this, getSupportFragmentManager()).setTitle("Choose action").setItems(options).show();
    }

    @Override
    public void onPrivacyPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://picturestories.example/privacy"));
        startActivity(intent);
    }

    @Override
    public void onTerms() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://picturestories.example/terms"));
        startActivity(intent);
    }

    @Override
    public void onLogout() {
        // Carries the same form type extra as the introduction screen. The task flags drop every
        // screen below it, so back does not return here, and the token is cleared after the new
        // screen starts.
        Intent intent = new Intent(this, WelcomeActivity_.class);
        intent.putExtra("LaunchActivity.FormType", 11);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        session.getAuthToken().put(null);
    }

    @Override
    public void onWebsite() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result hides the loader; on RESULT_OK the loader is left as it is.
        if (resultCode != RESULT_OK) {
            loader.hide();
        }
        // Every result is passed to the Facebook session. A recreated screen gets its result before
        // onResume sets socialAuth, so the session is taken here.
        SocialAuth.getInstance(this).getFacebook().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onListItemSelected(String value, int index) {
        if ("Facebook".equals(value)) {
            loader.show();
            socialAuth.fetchFriends(this, new OptionsFriendsCallback(this));
        } else if ("Other".equals(value)) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(android.content.Intent.ACTION_SEND);
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    "Check out super stories and picture your own story. Visit http://picturestories.example and find my stories");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    }
}
