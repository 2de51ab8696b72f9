/*
 * Hosts the search screen: initSearch adds a new search fragment to the container and sets the
 * action bar title.
 */
package io.inspace.lappsy.activities;

import io.inspace.lappsy.R;
import io.inspace.lappsy.search.SearchFragment;

/**
 * Activity that hosts the search screen.
 */
public class SearchActivity extends NoIconActivity {

    public void initSearch() {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, new SearchFragment())
                .commit();

        setActionBarTitle("Search");
    }

}
