/*
 * Lets the user type a message for the GIF preview and send it through the hosting activity.
 * loadPreview turns on the options menu and shows the next bitmap from ImageCache. The send action
 * passes the typed text to the SendGifSelectedListener that the activity must implement. The
 * keyboard is shown on resume and hidden on pause, so previewImage and messageInput must be
 * assigned before loadPreview and onResume run.
 */
package io.inspace.lappsy.fragments2;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import io.inspace.lappsy.R;
import io.inspace.lappsy.utils.cache.ImageCache;

public class SendGifFragment extends Fragment{

    ImageView previewImage;
    EditText messageInput;

    private SendGifSelectedListener listener;

    public SendGifFragment() {
    }

    public void loadPreview() {
        setHasOptionsMenu(true);

        // A null bitmap leaves the current preview image unchanged.
        Bitmap bitmap = ImageCache.getInstance().nextBitmap(getActivity());
        if (bitmap != null) {
            previewImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items that the activity or other fragments added, so only the
        // send menu is shown.
        menu.clear();
        inflater.inflate(R.menu.send, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send) {
            if (listener != null) {
                listener.onSendText(messageInput.getText().toString());
            }
            // The item counts as handled even when no listener is set.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (SendGifSelectedListener) activity;
        } catch (ClassCastException e) {
            // Attaching fails outright if the activity does not implement the listener, so
            // listener is non-null after a successful attach.
            throw new ClassCastException("Activity must implement SendGifSelectedListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        messageInput.requestFocus();
        setKeyboardVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setKeyboardVisible(false);
    }

    public void setKeyboardVisible(boolean visible) {
        if (!visible) {
            // toggleSoftInput flips the keyboard's current state rather than setting it; the two
            // branches differ only in which flag argument gets HIDE_IMPLICIT_ONLY.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        } else {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

}
