/*
 * Lets the signed-in user edit their profile: it loads the current user through a UserLoader
 * keyed by the session id, copies email, login, names and avatar into the form, and on Save sends
 * every field plus any newly picked avatar to the REST service. The host activity must implement
 * ProfileCallbacks, which supplies photo picking and shows or hides progress around the request.
 * The reply arrives as a local broadcast to a UserReceiver that calls onSuccess or onError here.
 * Subclasses must bind the view fields and set session before these lifecycle methods use them,
 * and must call setUpReceiver before onResume.
 */
package io.inspace.lappsy.profile;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import io.inspace.lappsy.R;
import io.inspace.lappsy.database.access.DatabaseManager;
import io.inspace.lappsy.database.loader.UserLoader;
import io.inspace.lappsy.database.util.ListUtils;
import io.inspace.lappsy.model.BaseModel;
import io.inspace.lappsy.model.User;
import io.inspace.lappsy.model.errors.BaseInternalError;
import io.inspace.lappsy.model.errors.RegistrationError;
import io.inspace.lappsy.networking.LappsyRestService_;
import io.inspace.lappsy.networking.api.BaseApiClient;
import io.inspace.lappsy.networking.receivers.ModelListener;
import io.inspace.lappsy.networking.receivers.UserReceiver;
import io.inspace.lappsy.utils.AvatarStorage;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;

import java.io.Serializable;
import java.util.List;

public class EditProfileFragment extends Fragment implements LoaderManager.LoaderCallbacks, ModelListener {

    /**
     * Supplies the auth token and user id; it must be set before onCreateLoader or Save read it.
     */
    PreferencesHelper session;

    EditText firstNameField;

    EditText lastNameField;

    EditText passwordField;

    EditText loginField;

    EditText emailField;

    EditText confirmPasswordField;

    ImageView avatarView;

    private UserReceiver userReceiver;

    private ProfileCallbacks callbacks;

    /**
     * Null until a photo is picked; sent with Save, and while set it keeps populateFields from
     * replacing the preview with the stored avatar.
     */
    private Uri avatarUri;

    /**
     * Set once the stored user has filled the form. The loader delivers again on each start and
     * resume (e.g. back from picking a photo), and what the user typed meanwhile is kept.
     */
    private boolean fieldsFilled;

    /**
     * Must run before onResume, which registers userReceiver; it also turns on this fragment's
     * options menu so the Save item appears.
     */
    public void setUpReceiver() {
        setHasOptionsMenu(true);
        userReceiver = new UserReceiver();
        userReceiver.setListener(this);
    }

    public void onResume() {
        super.onResume();
        // The listener ignores the loaded bitmap, so this load leaves the view unchanged.
        AvatarStorage storage = new AvatarStorage();
        storage.loadAvatarAsync(getActivity(), new AvatarLoadListener(this));
        // Passes loader id 0 with this fragment as callbacks; onCreateLoader below builds the
        // loader and onLoadFinished fills the form the first time only.
        getLoaderManager().initLoader(0, null, this);
        IntentFilter intentFilter = new IntentFilter("io.inspace.lappsy.USER_ACTION");
        // Registered only while resumed and removed in onPause, so replies that arrive while
        // paused never reach onSuccess or onError.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userReceiver, intentFilter);
    }

    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userReceiver);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // If the activity does not implement ProfileCallbacks, the cast fails, the error is only
        // printed and callbacks stays null.
        try {
            callbacks = (ProfileCallbacks) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Up navigation closes the whole host activity, not just this fragment.
            case android.R.id.home:
                getActivity().finish();
                break;
            case R.id.save:
                // Progress stays visible until onSuccess or onError hides it.
                callbacks.showProgress();
                // Sends the form fields exactly as typed, the id turned into a string, and
                // avatarUri, which is null when no new photo was picked.
                LappsyRestService_.withContext(getActivity())
                        .editUser(session.getAuthToken().get(),
                                     "" + session.getId().get(),
                                     firstNameField.getText().toString(),
                                     lastNameField.getText().toString(),
                                     loginField.getText().toString(),
                                     emailField.getText().toString(),
                                     passwordField.getText().toString(),
                                     confirmPasswordField.getText().toString(),
                                     avatarUri)
                .start();
                break;
            default:
                break;
        }

        // Returns true for every item, unknown ones included, so the event always counts as
        // handled.
        return true;
    }

    public void onChangePhotoClicked() {
        if (callbacks != null) {
            callbacks.requestPhoto();
        }
    }

    public void setAvatarUri(Uri uri) {
        this.avatarUri = uri;
        avatarView.setImageURI(uri);
    }

    @Override
    public Loader<List<? extends Serializable>> onCreateLoader(int id, Bundle args) {
        // Keyed by the session's user id; populateFields takes the first element of the result as
        // the current User.
        return new UserLoader(getActivity(), session.getId().get());
    }

    /**
     * Expects data to hold at least one element, with a User first; it reads from a copy of the
     * list.
     */
    public void populateFields(Loader<List<? extends Serializable>> loader, List<? extends Serializable> data) {
        List<?> users = ListUtils.copyList(data);
        User curUser = (User) users.get(0);

        emailField.setText(curUser.getEmail());

        // A freshly picked avatar is not overwritten by the stored one
        if (curUser.getAvatarUrl() != null && avatarUri == null) {
            // Full addresses are used as given; a relative path such as "/a/1.png" gets the media
            // host put in front of it.
            boolean hasUrl = curUser.getAvatarUrl().contains("http");
            Picasso.with(getActivity()).load(hasUrl ? curUser.getAvatarUrl() : BaseApiClient.mediaBaseUrl(getActivity()) + curUser.getAvatarUrl())
                    .into(avatarView);
        }

        loginField.setText(curUser.getLogin());
        firstNameField.setText(curUser.getFirstName());
        lastNameField.setText(curUser.getLastName());
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        if (!fieldsFilled) populateFields(loader, (List<? extends Serializable>) data);
        fieldsFilled = true;
    }

    @Override
    public void onSuccess(Serializable model, String action) {
        // Casts the reply to User, passes it to the user DAO of the shared DatabaseManager, then
        // ends the progress that Save started.
        User updatedUser = (User) model;
        DatabaseManager.getInstance(getActivity()).getUserDao().saveUser(updatedUser);
        callbacks.hideProgress();
    }

    @Override
    public void onError(Serializable model, String action) {
        // Shows the backend's field errors, its single error, or the connection problem; then
        // ends progress, which closes the screen as after a save.
        BaseModel error = (BaseModel) model;
        Toast.makeText(getActivity(), error instanceof BaseInternalError ? ((BaseInternalError) error).getMessage()
                : error.getErrors() != null ? new Gson().fromJson(error.getErrors(), RegistrationError.class).toString()
                : error.getError(), Toast.LENGTH_SHORT).show();
        callbacks.hideProgress();
    }
}
