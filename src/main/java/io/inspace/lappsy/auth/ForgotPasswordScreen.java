/*
 * Binds the password-reset form. It inflates the layout, looks up the email field and send button
 * once the view exists, and then runs the inherited form setup. Creation registers this object
 * with its own view-change notifier, view creation fires that notifier, and the send button
 * forwards each click to sendResetRequest.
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

public final class ForgotPasswordScreen extends ForgotPasswordFragment implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();
    
    @Override
    public void onCreate(final Bundle bundle) {
        // The delegate is made current only while registration runs, so this fragment listens on
        // its own notifier and the previous notifier is restored afterwards.
        final OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(delegate);
        injectDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(old);
    }
    
    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored the root view.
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
            // No superclass supplies a view, so the layout is inflated here. attachToRoot is false
            // because the fragment framework adds the view to the container.
            rootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        }

       return rootView;
    }

    private void injectDependencies(final Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        delegate.notifyViewChanged(this);
    }


    @Override
    public void onViewChanged(final HasViews hasViews) {
        this.emailField = ((IconifiedEditText) (hasViews.findViewById(R.id.fragment_forgot_email_edittext)));
        final View sendButton = hasViews.findViewById(R.id.fragment_forgot_send_button);
        // A layout without the button is tolerated: no click listener is set.
        if (sendButton != null) {
            sendButton.setOnClickListener(new ForgotPasswordSendClickListener(this));
        }


        // This must follow the lookups above, because the setup writes to emailField and creates
        // the receiver that onResume registers.
        setUpForgotPasswordForm();
        
    }
    
}
