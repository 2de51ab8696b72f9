/*
 * Starts a search whenever the search field reports an editor action.
 */
package io.inspace.lappsy.search;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchFragmentBase fragment;

    SearchEditorActionListener(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // actionId and event are not checked, so any action from the field triggers performSearch.
        // Returning true marks the action as handled.
        fragment.performSearch();
        return true;
    }

}
