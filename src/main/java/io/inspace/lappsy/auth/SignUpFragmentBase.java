/*
 * Runs the first registration form. It shows terms and sign-in texts from HTML string resources,
 * masks both password fields, and submits email and passwords on a User taken from the fragment
 * arguments. newInstance stores that User under "user", and setUpSignUpForm reads it back. The
 * sign-in link is passed to the activity's SignUpCallbacks.
 */
package io.inspace.lappsy.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.widget.TextView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import io.inspace.lappsy.R;
import io.inspace.lappsy.model.User;
import io.inspace.lappsy.views.iconifiededittext.IconifiedEditText;

public class SignUpFragmentBase extends AuthFragment {

    private SignUpCallbacks callbacks;
    TextView termsView;
    TextView alreadySignedUpView;

    private User user;

    IconifiedEditText emailField;

    IconifiedEditText confirmPasswordField;
    IconifiedEditText passwordField;

    public static SignUpFragmentBase newInstance(User user) {
        // The returned object is the RegistrationFragment subclass, which binds the views and
        // calls setUpSignUpForm.
        RegistrationFragment fragment = new RegistrationFragment();
        Bundle args = new Bundle();

        args.putSerializable("user", user);

        fragment.setArguments(args);
        return fragment;
    }

    public void setUpSignUpForm() {
        // The same "user" key is used by newInstance and by
        // RegistrationStepFragment.submitRegistrationStep.
        user = (User) getArguments().getSerializable("user");
        // Html.fromHtml renders markup in the string resources, such as links or emphasis, as
        // styled text.
        termsView.setText(Html.fromHtml(getResources().getString(R.string.terms_of_services)));
        alreadySignedUpView.setText(
                Html.fromHtml(getResources().getString(R.string.already_signed_in)));
        getActivity().getActionBar().setTitle("Sign up");
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        // password and confirmPassword fields are masked
        passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (SignUpCallbacks) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public void submitRegistration(){
        // All three fields must be non-empty. For example, an email with a blank confirmation
        // shows the alert instead of submitting.
        if(!"".equals(emailField.getText().toString()) &&
                !"".equals(passwordField.getText().toString()) &&
                !"".equals(confirmPasswordField.getText().toString())) {
            // With no listener attached, valid input is silently dropped and the user object is
            // left unchanged.
            if (listener != null) {
                user.setEmail(emailField.getText().toString());
                user.setPassword(passwordField.getText().toString());
                user.setPasswordConfirmation(confirmPasswordField.getText().toString());
                listener.onSubmit(user, this);
            }
        } else {
            Crouton.makeText(getActivity(), "Please fill all inputs", Style.ALERT).show();
        }
    }

    public void onSignInLinkClicked() {
        callbacks.navigateToSignIn();
    }
}
