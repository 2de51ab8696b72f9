/*
 * Stand-in for android-styled-dialogs 1.x (eu.inmite.android.lib.dialogs), which no registry serves here.
 * Written from the app's callers only; not the library's code.
 */
package eu.inmite.android.lib.dialogs;

/**
 * Receives the item picked in a ListDialogFragment: its text and its position in the list.
 */
public interface IListDialogListener {

    void onListItemSelected(String value, int number);
}
