/*
 * Stand-in for android-styled-dialogs 1.x (eu.inmite.android.lib.dialogs), which no registry serves here.
 * Written from the app's callers only; not the library's code.
 */
package eu.inmite.android.lib.dialogs;

/**
 * Receives the button clicks of a SimpleDialogFragment, with the dialog's request code.
 */
public interface ISimpleDialogListener {

    void onPositiveButtonClicked(int requestCode);

    void onNegativeButtonClicked(int requestCode);

    void onNeutralButtonClicked(int requestCode);
}
