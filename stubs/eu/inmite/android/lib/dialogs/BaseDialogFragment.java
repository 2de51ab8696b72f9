/*
 * Stand-in for android-styled-dialogs 1.x (eu.inmite.android.lib.dialogs), which no registry serves here.
 * Written from the app's callers only; not the library's code.
 */
package eu.inmite.android.lib.dialogs;

import android.support.v4.app.DialogFragment;

/**
 * A support DialogFragment whose listener is its activity.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected int getRequestCode() {
        return getArguments().getInt(BaseDialogBuilder.ARG_REQUEST_CODE, BaseDialogBuilder.DEFAULT_REQUEST_CODE);
    }

    protected <L> L getListener(Class<L> listenerType) {
        if (listenerType.isInstance(getActivity())) {
            return listenerType.cast(getActivity());
        }
        return null;
    }
}
