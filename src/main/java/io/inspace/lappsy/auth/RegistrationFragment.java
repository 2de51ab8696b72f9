/*
 * Binds the first registration form. It inflates the layout, looks up the email, password,
 * confirmation and two text views, and wires the sign-up button and the already-signed-up link.
 * Creation registers this object with a private notifier, and view creation fires it.
 * onViewChanged then runs setUpSignUpForm, which reads the "user" argument that newInstance
 * stores.
 */
package io.inspace.lappsy.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.inspace.lappsy.R;
import io.inspace.lappsy.views.iconifiededittext.IconifiedEditText;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegistrationFragment extends SignUpFragmentBase implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();
    
    @Override
    public void onCreate(final Bundle bundle) {
        // The delegate is current only during registration, so this fragment is bound to its own
        // notifier while the earlier one is restored.
        final OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(delegate);
        injectDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(old);
    }
    
    @Override
    public View findViewById(int id) {
        // This returns null until onCreateView stores the root view.
        return rootView == null ? null : rootView.findViewById(id);
    }
    
    private View rootView;

    @Override
    public View onCreateView(
        final LayoutInflater inflater, 
        final ViewGroup container, 
        final Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // The registration layout is inflated with attachToRoot false, because the fragment
            // framework attaches the returned view itself.
            rootView = inflater.inflate(R.layout.fragment_registration, container, false);
        }

       return rootView;
    }

    private void injectDependencies(final Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged once the view hierarchy exists.
        delegate.notifyViewChanged(this);
    }


    @Override
    public void onViewChanged(final HasViews hasViews) {
        this.emailField = ((IconifiedEditText) (hasViews.findViewById(R.id.fragment_registration_email_edittext)));
        this.alreadySignedUpView = ((TextView) (hasViews.findViewById(R.id.fragment_registration_alreadsignedup_textview)));
        this.confirmPasswordField = ((IconifiedEditText) (hasViews.findViewById(R.id.fragment_registration_passwordconfirm_edittext)));
        this.passwordField = ((IconifiedEditText) (hasViews.findViewById(R.id.fragment_registration_password_edittext)));
        this.termsView = ((TextView) (hasViews.findViewById(R.id.fragment_registration_termsofservices_textview)));
        final View fragment_registration_signup = hasViews.findViewById(R.id.fragment_registration_signup_button);
        // Missing views are skipped, so a layout without a button simply gets no handler for it.
        if (fragment_registration_signup != null) {
            fragment_registration_signup.setOnClickListener(new RegistrationSignUpClickListener(this));
        }
        final View fragment_registration_signedup = hasViews.findViewById(R.id.fragment_registration_singedup_layout);
        if (fragment_registration_signedup != null) {
            fragment_registration_signedup.setOnClickListener(new RegistrationSignedUpClickListener(this));
        }


        // This runs after binding because the setup writes to termsView, alreadySignedUpView and
        // both password fields. It also reads getArguments, so the fragment needs a "user"
        // argument, as supplied by SignUpFragmentBase.newInstance.
        setUpSignUpForm();
        
    }
    
}
