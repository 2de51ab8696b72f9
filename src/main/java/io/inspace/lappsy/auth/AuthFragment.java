package io.inspace.lappsy.auth;

import android.app.Activity;
import android.app.Fragment;

/**
 * This class holds an {@link AuthListener} and passes it to child classes. When form submitted,
 * the listener is supposed to be called to handle the form request.
 */
public class AuthFragment extends Fragment {
    /**
     * Null when the host activity does not implement AuthListener. Subclasses check or assume it.
     */
    protected AuthListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A wrong host type is only logged, leaving listener null.
        try {
            listener = (AuthListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
