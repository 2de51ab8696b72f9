/*
 * Stand-in for android-styled-dialogs 1.x (eu.inmite.android.lib.dialogs), which no registry serves here.
 * Written from the app's callers only; not the library's code.
 */
package eu.inmite.android.lib.dialogs;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

/**
 * A support DialogFragment that finds its listener: the target fragment if it implements the
 * listener type, otherwise the activity.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected int getRequestCode() {
        if (getTargetFragment() != null) {
            return getTargetRequestCode();
        }
        return getArguments().getInt(BaseDialogBuilder.ARG_REQUEST_CODE, BaseDialogBuilder.DEFAULT_REQUEST_CODE);
    }

    protected <L> L getListener(Class<L> listenerType) {
        Fragment target = getTargetFragment();
        if (target != null && listenerType.isInstance(target)) {
            return listenerType.cast(target);
        }
        if (listenerType.isInstance(getActivity())) {
            return listenerType.cast(getActivity());
        }
        return null;
    }
}
