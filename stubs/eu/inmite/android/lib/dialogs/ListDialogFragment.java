/*
 * Stand-in for android-styled-dialogs 1.x (eu.inmite.android.lib.dialogs), which no registry serves here.
 * Written from the app's callers only; not the library's code.
 */
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * A title over a list of items; a tap reports the item's text and position to the
 * IListDialogListener (the activity) and closes the dialog.
 */
public class ListDialogFragment extends BaseDialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_ITEMS = "items";

    /**
     * The context argument is ignored in this stub; the library's builder keeps it to look up
     * string resources, such as a title given by resource id.
     */
    public static SimpleListDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleListDialogBuilder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final String[] items = args.getStringArray(ARG_ITEMS);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(args.getString(ARG_TITLE));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IListDialogListener listener = getListener(IListDialogListener.class);
                if (listener != null) {
                    listener.onListItemSelected(items[which], which);
                }
            }
        });
        return builder.create();
    }

    public static class SimpleListDialogBuilder extends BaseDialogBuilder<SimpleListDialogBuilder> {
        private String title;
        private String[] items;

        protected SimpleListDialogBuilder(FragmentManager fragmentManager) {
            super(fragmentManager, ListDialogFragment.class);
        }

        @Override
        protected SimpleListDialogBuilder self() {
            return this;
        }

        public SimpleListDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public SimpleListDialogBuilder setItems(String[] items) {
            this.items = items;
            return this;
        }

        @Override
        protected Bundle prepareArguments() {
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, title);
            args.putStringArray(ARG_ITEMS, items);
            return args;
        }
    }
}
