/*
 * Binds the second registration step: a nickname field, an avatar image view, a pick-image button
 * and a send button. Creation registers this object with a private notifier, and view creation
 * fires it so onViewChanged can look up views and call setUpRegistrationForm. setImageUri is
 * overridden to post the update onto the main thread, so callers on other threads can supply the
 * chosen image.
 */
package io.inspace.lappsy.auth;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.makeramen.RoundedImageView;

import io.inspace.lappsy.R;
import io.inspace.lappsy.views.iconifiededittext.IconifiedEditText;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegistrationSecondStepFragment extends RegistrationStepFragment implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();
    
    @Override
    public void onCreate(final Bundle bundle) {
        // Registration runs while the delegate is current, then the earlier notifier is restored.
        final OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(delegate);
        injectDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(old);
    }
    
    @Override
    public View findViewById(int id) {
        // This returns null before onCreateView has stored the root view.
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
            // The inherited onCreateView gives no view, so the step layout is inflated here
            // without attaching it.
            rootView = inflater.inflate(R.layout.fragment_registration_step_second, container, false);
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
        this.avatarImage = ((RoundedImageView) (hasViews.findViewById(R.id.fragment_registration_second_imageview)));
        this.loginField = ((IconifiedEditText) (hasViews.findViewById(R.id.fragment_registration_second_nickname_edittext)));
        final View fragment_registration_second_pick = hasViews.findViewById(R.id.fragment_registration_second_pick_button);
        if (fragment_registration_second_pick != null) {
            // The pick and send buttons are each optional in the layout; absent ones get no
            // listener.
            fragment_registration_second_pick.setOnClickListener(new RegistrationPickImageClickListener(this));
        }
        final View fragment_registration_second_send = hasViews.findViewById(R.id.fragment_registration_second_send_button);
        if (fragment_registration_second_send != null) {
            fragment_registration_second_send.setOnClickListener(new SecondStepSendClickListener(this));
        }


        // This runs after avatarImage is bound, because the setup may reapply a remembered image
        // to it through the posted setImageUri.
        setUpRegistrationForm();
        
    }

    /**
     * Bound to the main looper at construction, so posted work always runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    @Override
    public void setImageUri(final Uri uri) {
        // The parent update runs later on the UI thread, so imageUri is stored only when the post
        // executes, not when this method returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                RegistrationSecondStepFragment.super.setImageUri(uri);
            }
        });


    }
}
