/*
 * Supplies the four pages of a tabbed pager: a feed, an explore grid, activities and a profile.
 * Each page fragment is created on its first request and kept in a field, so later getItem calls
 * for the same index return the same instance. FragmentPagerAdapter asks for an item only when no
 * fragment for that position is already in the FragmentManager.
 */
package io.inspace.lappsy.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import io.inspace.lappsy.fragments.EndlessFragment;
import io.inspace.lappsy.feeds.ActivitiesFragment;
import io.inspace.lappsy.feeds.ActivitiesListFragment;
import io.inspace.lappsy.feeds.AnimatedFeedFragment;
import io.inspace.lappsy.feeds.ExploreGridFragment;
import io.inspace.lappsy.feeds.ExploreListFragment;
import io.inspace.lappsy.feeds.FeedFragment;
import io.inspace.lappsy.feeds.ProfileFragment;
import io.inspace.lappsy.feeds.ProfileFragment_;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Declared with the base types, while getItem stores the subclasses it creates.
     */
    private FeedFragment firstFragment;
    private ExploreListFragment secondFragment;
    private ActivitiesListFragment thirdFragment;
    private ProfileFragment fourthFragment;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        EndlessFragment fragmentToReturn;
        switch (index) {
            case 0:
                firstFragment = firstFragment == null ? new AnimatedFeedFragment() : firstFragment;
                fragmentToReturn = firstFragment;
                break;
            case 1:
                secondFragment = secondFragment == null ? new ExploreGridFragment() : secondFragment;
                fragmentToReturn = secondFragment;
                break;
            case 2:
                thirdFragment = thirdFragment == null ? new ActivitiesFragment() : thirdFragment;
                fragmentToReturn = thirdFragment;
                break;
            case 3:
                fourthFragment = fourthFragment == null ? new ProfileFragment_() : fourthFragment;
                fragmentToReturn = fourthFragment;
                break;
            default:
                // Unreachable while getCount() returns 4; it would return a new, uncached fragment each
                // time.
                fragmentToReturn = new ActivitiesFragment();
        }
        return fragmentToReturn;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem. A higher count without a new case would reach the
        // default branch.
        return 4;
    }
}
