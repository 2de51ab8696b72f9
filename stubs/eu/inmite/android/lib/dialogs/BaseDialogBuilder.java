/*
 * Stand-in for android-styled-dialogs 1.x (eu.inmite.android.lib.dialogs), which no registry serves here.
 * Written from the app's callers only; not the library's code.
 */
package eu.inmite.android.lib.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Collects a dialog's arguments and shows the dialog fragment in the given support FragmentManager.
 */
public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {

    public static final String ARG_REQUEST_CODE = "request_code";
    public static final int DEFAULT_REQUEST_CODE = -42;
    public static final String DEFAULT_TAG = "simple_dialog";

    protected final FragmentManager fragmentManager;
    protected final Class<? extends BaseDialogFragment> dialogClass;
    private int requestCode = DEFAULT_REQUEST_CODE;

    protected BaseDialogBuilder(FragmentManager fragmentManager, Class<? extends BaseDialogFragment> dialogClass) {
        this.fragmentManager = fragmentManager;
        this.dialogClass = dialogClass;
    }

    protected abstract T self();

    /**
     * Puts this dialog's own values (title, message, buttons, items) into the arguments.
     */
    protected abstract Bundle prepareArguments();

    /**
     * The request code handed back to the listener.
     */
    public T setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return self();
    }

    public DialogFragment show() {
        Bundle args = prepareArguments();
        BaseDialogFragment fragment;
        try {
            fragment = dialogClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + dialogClass.getName(), e);
        }
        args.putInt(ARG_REQUEST_CODE, requestCode);
        fragment.setArguments(args);
        fragment.show(fragmentManager, DEFAULT_TAG);
        return fragment;
    }
}
