/*
 * Binds the login form. It inflates the layout, looks up the email and password fields, and wires
 * five clickable views to the matching SignInFragment actions: sign up, Twitter, Facebook, login
 * and forgot password. onCreate registers this object with a private view-change notifier.
 * onViewCreated fires that notifier, which calls onViewChanged, and onViewChanged finishes by
 * running setUpSignInForm on the freshly bound fields.
 */
package io.inspace.lappsy.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.inspace.lappsy.R;
import io.inspace.lappsy.views.iconifiededittext.IconifiedEditText;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginFragment extends SignInFragment implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();
    
    @Override
    public void onCreate(final Bundle bundle) {
        // Registration happens while the delegate is the current notifier, so this fragment is
        // attached to its own delegate. The old notifier is put back so other objects are
        // unaffected.
        final OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(delegate);
        injectDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(old);
    }
    
    @Override
    public View findViewById(int id) {
        // This is null before onCreateView, so lookups made earlier find nothing.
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
            // The inherited onCreateView yields no view, so the login layout is always inflated
            // here, without attaching it to the container.
            rootView = inflater.inflate(R.layout.fragment_login, container, false);
        }

       return rootView;
    }

    private void injectDependencies(final Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fires onViewChanged only after the view exists, so the lookups below find real
        // children.
        delegate.notifyViewChanged(this);
    }


    @Override
    public void onViewChanged(final HasViews hasViews) {
        this.passwordField = ((IconifiedEditText) (hasViews.findViewById(R.id.fragment_login_password_edittext)));
        this.emailField = ((IconifiedEditText) (hasViews.findViewById(R.id.fragment_login_login_edittext)));
        final View fragment_login_clickheretosignup = hasViews.findViewById(R.id.fragment_login_signup_layout);
        // Each wiring step below is skipped when the layout lacks that view, so a missing button
        // only disables that action.
        if (fragment_login_clickheretosignup != null) {
            fragment_login_clickheretosignup.setOnClickListener(new LoginSignUpClickListener(this));
        }
        final View fragment_login_twitter = hasViews.findViewById(R.id.fragment_login_twitter_button);
        if (fragment_login_twitter != null) {
            fragment_login_twitter.setOnClickListener(new LoginTwitterClickListener(this));
        }
        final View fragment_login_facebook = hasViews.findViewById(R.id.fragment_login_facebook_button);
        if (fragment_login_facebook != null) {
            fragment_login_facebook.setOnClickListener(new LoginFacebookClickListener(this));
        }
        final View fragment_login_login = hasViews.findViewById(R.id.fragment_login_button);
        if (fragment_login_login != null) {
            fragment_login_login.setOnClickListener(new LoginButtonClickListener(this));
        }
        final View fragment_login_clickheretorecoverpassword = hasViews.findViewById(R.id.fragment_login_forgotpassword_clickhere_textview);
        if (fragment_login_clickheretorecoverpassword != null) {
            fragment_login_clickheretorecoverpassword.setOnClickListener(new LoginForgotPasswordClickListener(this));
        }


        // This runs last because setUpSignInForm dereferences emailField and passwordField, which
        // are bound only by the lookups above.
        setUpSignInForm();
        
    }
    
}
