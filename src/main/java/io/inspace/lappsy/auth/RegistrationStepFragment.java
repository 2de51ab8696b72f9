/*
 * Holds the second registration step, which collects a login name and an avatar image. The image
 * is picked through the activity's RegistrationStepCallbacks. The chosen URI is remembered, so
 * setUpRegistrationForm can show it again when the view is rebuilt. submitRegistrationStep adds
 * the login to a User and submits it through the inherited AuthListener.
 */
package io.inspace.lappsy.auth;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.makeramen.RoundedImageView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import io.inspace.lappsy.model.User;
import io.inspace.lappsy.views.iconifiededittext.IconifiedEditText;

public class RegistrationStepFragment extends AuthFragment {
    /**
     * This stays null if the activity does not implement RegistrationStepCallbacks;
     * onPickImageClicked then does nothing.
     */
    private RegistrationStepCallbacks callbacks;

    IconifiedEditText loginField;

    RoundedImageView avatarImage;

    private User user;

    // Last selected image uri, shown again when the form is set up
    private Uri imageUri;

    public void setUpRegistrationForm() {
        getActivity().getActionBar().setTitle("Sign up");
        if(imageUri != null) setImageUri(imageUri);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (RegistrationStepCallbacks) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void onPickImageClicked() {
        if (callbacks != null) {
            callbacks.onPickImageRequested();
        }
    }

    public void submitRegistrationStep(){
        // The user comes from the "user" argument when arguments exist, otherwise it is new;
        // either way it replaces any earlier value.
        Bundle args = getArguments();
        if(args == null) user = new User();
        else user = (User) args.getSerializable("user");

        // Only an exactly empty login is refused. A login of spaces, for example, passes and is
        // stored as typed.
        if("".equals(loginField.getText().toString())) {
            Crouton.makeText(getActivity(), "You have to choose login", Style.ALERT).show();
        } else if(listener != null) {
            user.setLogin(loginField.getText().toString());
            listener.onSubmit(user,this);
        }
    }

    /**
     * Remembers the image uri and shows the image in the avatar view.
     *
     * @param uri location of the chosen image
     */
    public void setImageUri(Uri uri) {
        imageUri = uri;
        avatarImage.setImageURI(uri);
    }
}
