/*
 * Hosts sign-in and sign-up, showing one auth form at a time in fragment_container. It reacts to
 * the forms' callbacks by swapping forms, starting REST calls, or running the image pick and crop,
 * Twitter and Facebook flows. Model results arrive as onSuccess and onError; userReceiver, with
 * this activity as its listener, is registered for the USER_ACTION local broadcast only between
 * onResume and onPause. A successful user result stores the auth token and id and opens the
 * dashboard as a new task. currentFragment holds the main form and stepFragment the extra sign-up
 * step, and the home button picks its target from them.
 */
package io.inspace.lappsy.activities;

import static com.google.common.base.Preconditions.checkNotNull;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.soundcloud.android.crop.Crop;

import io.inspace.lappsy.R;
import io.inspace.lappsy.activities.dashboard.DashboardActivity_;
import io.inspace.lappsy.auth.AuthFragment;
import io.inspace.lappsy.auth.AuthFragmentFactory;
import io.inspace.lappsy.auth.AuthListener;
import io.inspace.lappsy.auth.ForgotPasswordCallbacks;
import io.inspace.lappsy.auth.ForgotPasswordFragment;
import io.inspace.lappsy.auth.ForgotPasswordScreen;
import io.inspace.lappsy.auth.LoginFragment;
import io.inspace.lappsy.auth.RegistrationSecondStepFragment;
import io.inspace.lappsy.auth.RegistrationStepCallbacks;
import io.inspace.lappsy.auth.RegistrationStepFragment;
import io.inspace.lappsy.auth.SignInCallbacks;
import io.inspace.lappsy.auth.SignInFragment;
import io.inspace.lappsy.auth.SignUpCallbacks;
import io.inspace.lappsy.auth.SignUpFragmentBase;
import io.inspace.lappsy.auth.SocialSignInCallbacks;
import io.inspace.lappsy.model.BaseModel;
import io.inspace.lappsy.model.User;
import io.inspace.lappsy.model.errors.BaseInternalError;
import io.inspace.lappsy.model.errors.RegistrationError;
import io.inspace.lappsy.networking.LappsyRestService_;
import io.inspace.lappsy.networking.receivers.ModelListener;
import io.inspace.lappsy.networking.receivers.UserReceiver;
import io.inspace.lappsy.networking.receivers.UserReceiver_;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;
import io.inspace.lappsy.utils.social.SocialAuth;
import io.inspace.lappsy.utils.social.TwitterAuth;
import io.inspace.lappsy.views.loader.LoaderView;

import java.io.File;
import java.io.Serializable;

public class LaunchActivity extends Activity implements
        ForgotPasswordCallbacks, AuthListener, SignInCallbacks, SocialSignInCallbacks, SignUpCallbacks, RegistrationStepCallbacks, ModelListener {

    /**
     * Bound by LaunchActivity_ before initForm runs. It is shown while a request is in flight and
     * hidden on each result.
     */
    LoaderView loader;

    PreferencesHelper preferences;

    /**
     * Static, so every LaunchActivity shares one instance and it outlives a single screen.
     */
    private static TwitterAuth twitterAuth = new TwitterAuth();

    private UserReceiver userReceiver;
    /**
     * Cropped profile picture. It stays null until a crop succeeds and is passed to sign-up as it
     * is.
     */
    private Uri pictureUri;

    private SocialAuth facebookSession;

    private Fragment currentFragment;
    /**
     * Set when a RegistrationStepFragment submits. currentFragment is left unchanged then, so home
     * can return to it.
     */
    private SignUpFragmentBase stepFragment;

    /**
     * Runs once the views are bound. The intent must carry extras, or checkNotNull throws a
     * NullPointerException with this message. A missing FormType key reads as 0 and goes to
     * AuthFragmentFactory like any other value. userReceiver is created here, which happens before
     * onResume registers it.
     */
    public void initForm() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        Bundle extras = getIntent().getExtras();
        checkNotNull(extras, "You should specify FORM_TYPE for LaunchActivity");
        currentFragment = AuthFragmentFactory.createFragment(extras.getInt("LaunchActivity.FormType"));
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, currentFragment)
                .commit();
        userReceiver = new UserReceiver_();
        userReceiver.setListener(this);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setBackgroundDrawableResource(R.drawable.bg);
        // The platform's action bar title view, looked up by its resource name in the android
        // package.
        TextView actionBarTitle = (TextView) findViewById(getResources().getIdentifier("action_bar_title", "id", "android"));
        actionBarTitle.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        actionBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        loader.hide();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        // Example: if the step fragment was opened from a registration form held in
        // currentFragment, up shows that form again. stepFragment is then not visible, so the next
        // up sees a RegistrationStepFragment and goes to sign in.
        if (id == android.R.id.home) {
            if (stepFragment != null && stepFragment.isVisible()) {
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, currentFragment)
                        .commit();
            } else if (currentFragment != null && currentFragment.isVisible() && (currentFragment instanceof RegistrationStepFragment || currentFragment instanceof ForgotPasswordFragment)) {
                navigateToSignIn();
            } else {
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on each resume; onFacebookSignInRequested depends on it being set.
        facebookSession = SocialAuth.getInstance(this);
        // Paired with the unregister in onPause, so user broadcasts are handled only while this
        // screen is resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(userReceiver, new IntentFilter("io.inspace.lappsy.USER_ACTION"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userReceiver);
    }

    /**
     * Dispatches on the submitting form's class. Sign-in and SignUpFragmentBase forms send a User
     * to the REST service, and the registration form opens a step fragment. Forgot password sends
     * object.toString() as the reset input, and the loader stays up until a result or reset
     * callback hides it.
     */
    @Override
    public void onSubmit(Object object, AuthFragment authFragment) {
        if (authFragment instanceof SignInFragment) {
            signIn((User) object);
        } else if (authFragment instanceof RegistrationStepFragment) {
            // A new step fragment is built on each submit, while currentFragment stays on the
            // submitting form's predecessor as before.
            stepFragment = SignUpFragmentBase.newInstance((User) object);
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, stepFragment)
                    .commit();
        } else if (authFragment instanceof SignUpFragmentBase) {
            registerAccount((User) object);
        } else if (authFragment instanceof ForgotPasswordFragment) {
            LappsyRestService_.withContext(this).resetPassword(object.toString()).start();
            loader.show();
        }
    }

    /**
     * The result is cast to User, so only user results may arrive here. The task flags clear the
     * launch screens, so back from the dashboard does not return to the forms.
     */
    @Override
    public void onSuccess(Serializable result, String action) {
        User user = ((User) result);
        preferences.getAuthToken().put(user.getToken());
        preferences.getId().put(user.getId());
        Intent intent = new Intent(this, DashboardActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        loader.hide();
    }

    /**
     * Internal errors show their own message. Otherwise a single error string wins over the errors
     * JSON, which is parsed into RegistrationError and shown through its toString. When both are
     * null, only the loader is hidden.
     */
    @Override
    public void onError(Serializable result, String action) {
        loader.hide();
        if ("io.inspace.INTERNAL_ERROR_ACTION".equals(action)) {
            Toast.makeText(this, ((BaseInternalError) result).getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            BaseModel baseModel = (BaseModel) result;
            if (baseModel.getError() != null) {
                Toast.makeText(this, baseModel.getError(), Toast.LENGTH_SHORT).show();
            } else if (baseModel.getErrors() != null) {
                Toast.makeText(this, new Gson().fromJson(baseModel.getErrors(), RegistrationError.class).toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPickImageRequested() {
        Crop.pickImage(this);
    }

    /**
     * Each navigation method builds a fresh form and stores it in currentFragment, so the home
     * logic sees the new form type.
     */
    @Override
    public void navigateToSignIn() {
        currentFragment = new LoginFragment();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, currentFragment)
                .commit();
    }

    @Override
    public void onSignUpRequested() {
        currentFragment = new RegistrationSecondStepFragment();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, currentFragment)
                .commit();
    }

    @Override
    public void onForgotPasswordRequested() {
        currentFragment = new ForgotPasswordScreen();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, currentFragment)
                .commit();
    }

    @Override
    public void onTwitterSignInRequested() {
        twitterAuth.initTwitter(this);
    }

    @Override
    public void onFacebookSignInRequested() {
        facebookSession.loginFacebook(this, new LaunchFacebookCallback(this));
    }

    /**
     * A sent reset brings the user back to the login form.
     */
    @Override
    public void onResetSent() {
        loader.hide();
        navigateToSignIn();
    }

    @Override
    public void onResetRejected() {
        loader.hide();
    }

    @Override
    public void onActivityResult(final int requestCode,
                                 final int resultCode,
                                 final Intent data) {
        // Request code 1234 with RESULT_OK goes to the Twitter callback.
        if (requestCode == 1234 && resultCode == RESULT_OK)
            handleTwitterResult(data);

        // A picked image is cropped. Other results go to the Facebook session, taken
        // here because a recreated activity gets its result before onResume sets facebookSession.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK)
            startCrop(data.getData());
        else if (requestCode == Crop.REQUEST_CROP)
            handleCropResult(resultCode, data);
        else
            SocialAuth.getInstance(this).getFacebook().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Uses the application context. pictureUri is null when no picture was cropped; onSuccess and
     * onError both hide the loader.
     */
    private void registerAccount(User user) {
        LappsyRestService_.withContext(getApplication()).signUp(
                user.getEmail(),
                user.getLogin(),
                user.getFirstName(),
                user.getLastName(),
                user.getPassword(),
                user.getPasswordConfirmation(),
                pictureUri
        ).start();
        loader.show();
    }

    private void signIn(User user) {
        LappsyRestService_.withContext(getApplication()).signIn(
                user.getEmail(),
                user.getPassword()
        ).start();
        loader.show();
    }

    private void handleTwitterResult(final Intent data) {
        twitterAuth.handleCallback(data, new LaunchTwitterCallback(this));
    }

    private void startCrop(final Uri source) {
        // A fixed file named cropped in the cache directory, so each crop overwrites the previous
        // one.
        Uri destination = Uri.fromFile(new File(this.getCacheDir(), "cropped"));
        new Crop(source).output(destination).asSquare().start(this);
    }

    /**
     * On success the URI is kept for sign-up and shown in the current form, which must then be a
     * RegistrationStepFragment or the cast throws ClassCastException. Any other result code, such
     * as a cancel, does nothing.
     */
    private void handleCropResult(final int resultCode,
                                  final Intent result) {
        if (resultCode == RESULT_OK) {
            pictureUri = Crop.getOutput(result);
            ((RegistrationStepFragment) currentFragment).setImageUri(pictureUri);
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
