/*
 * Subclass of SendGifFragment that supplies the send layout and fills the inherited message and
 * preview fields once the view exists, then calls loadPreview. The order is: onCreate registers
 * this fragment with its own notifier, onCreateView inflates the layout, and onViewCreated fires
 * onViewChanged.
 */
package io.inspace.lappsy.fragments2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import io.inspace.lappsy.R;

/**
 * Send screen that binds the message field and preview image through the OnViewChangedNotifier.
 */
public final class SendFragment extends SendGifFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Root view that findViewById searches; it is null until onCreateView runs.
     */
    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // this fragment's notifier is active while the base class is created, then the previous one is restored
        final org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        // Registration happens while injector is the active notifier, so this listener is recorded
        // on this fragment's own injector.
        registerInjector(savedInstanceState);
        super.onCreate(savedInstanceState);

        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView has run instead of throwing.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class takes priority; fragment_send is inflated only when super
        // returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_send, container, false);
        }

        return rootView;
    }

    private void registerInjector(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view source, so lookups go through
        // rootView.
        injector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews views) {
        // Both inherited fields are assigned before loadPreview runs; an id missing from the
        // layout leaves its field null.
        messageInput = (EditText) views.findViewById(R.id.fragment_send_message_textview);
        previewImage = (ImageView) views.findViewById(R.id.fragment_send_preview_imageview);
        loadPreview();
    }
}
