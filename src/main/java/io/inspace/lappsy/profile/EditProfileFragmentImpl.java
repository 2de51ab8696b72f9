/*
 * Concrete edit-profile screen: it creates the session before the base onCreate, inflates
 * fragment_editprofile when the base supplies no view, and binds the form fields and the
 * change-photo button by id from that view. Binding ends by calling setUpReceiver, so the receiver
 * exists before onResume registers it. Avatar updates are posted to the main looper and applied
 * later through applyAvatarUri.
 */
package io.inspace.lappsy.profile;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.inspace.lappsy.R;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditProfileFragmentImpl extends EditProfileFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    private View rootView;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this fragment's notifier while initializing, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        initSession(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored rootView, so any lookup made before then
        // finds nothing.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment returns null here, so the layout is inflated below, with attaching
        // left to the fragment manager.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_editprofile, container, false);
        }
        return rootView;
    }

    private void initSession(Bundle savedInstanceState) {
        // Created before super.onCreate, so session is ready before onCreateLoader or Save read
        // it.
        session = new PreferencesHelper(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleHelper.notifyViewChanged(this);
    }

    /**
     * Every lookup goes through source.findViewById, which resolves against rootView; a missing
     * change-photo button is skipped, but the other fields are assigned even when their view is
     * null.
     */
    @Override
    public void onViewChanged(HasViews source) {
        View tmpView;

        firstNameField = (android.widget.EditText) source.findViewById(R.id.fragment_editprofile_changefirstname_button);

        lastNameField = (android.widget.EditText) source.findViewById(R.id.fragment_editprofile_changelastname_button);

        passwordField = (android.widget.EditText) source.findViewById(R.id.fragment_editprofile_password_button);

        loginField = (android.widget.EditText) source.findViewById(R.id.fragment_editprofile_changelogin_button);

        emailField = (android.widget.EditText) source.findViewById(R.id.fragment_editprofile_changeemail_button);

        confirmPasswordField = (android.widget.EditText) source.findViewById(R.id.fragment_editprofile_confirmpassword_button);

        avatarView = (android.widget.ImageView) source.findViewById(R.id.fragment_editprofile_avatar_imageview);

        tmpView = source.findViewById(R.id.fragment_editprofile_changephoto_button);
        if (tmpView != null) {
            tmpView.setOnClickListener(new ChangePhotoClickListener(this));
        }

        setUpReceiver();

    }

    // Always applied on the main thread
    @Override
    public void setAvatarUri(Uri uri) {
        // Callers on any thread may use this; avatarUri and the preview change only when the
        // posted runnable runs.
        mainHandler.post(new AvatarUriUpdater(this, uri));
    }

    void applyAvatarUri(Uri uri) {
        // Calls the base version directly, because calling setAvatarUri here would post again and
        // the URI would never be applied.
        super.setAvatarUri(uri);
    }
}
