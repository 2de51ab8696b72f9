/*
 * Supplies the four onboarding pages to a view pager. Each position builds an introduction
 * fragment from a drawable, a title and a description, and only the last page has its start action
 * enabled. The pager asks getCount for the page total and getItem for each position it shows.
 */
package io.inspace.lappsy.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import io.inspace.lappsy.R;
import io.inspace.lappsy.introduction.BaseIntroductionFragment;

/**
 * Pager adapter with the introduction pages
 * that show the app features.
 */
class OnboardingPagerAdapter extends FragmentPagerAdapter {

    /**
     * The fragment manager is where FragmentPagerAdapter adds and keeps the page fragments.
     */
    public OnboardingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * FragmentPagerAdapter calls this only when the fragment manager does not already hold a
     * fragment for the position, so each page is built here once.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        // Positions 0 to 3 map to drawables step1 to step4; for example, position 2 gives the
        // toolkit page with step3.
        switch (position) {
            case 0:
                fragment = BaseIntroductionFragment.newInstance(
                        R.drawable.step1,
                        "Picture Your Story!",
                        "Create animated stories using lappsy mobile app.");

                break;

            case 1:
                fragment = BaseIntroductionFragment.newInstance(
                        R.drawable.step2,
                        "Just take amazing photos!",
                        "You can also choose them from your library to make an amazing story.");

                break;

            case 2:
                fragment = BaseIntroductionFragment.newInstance(
                        R.drawable.step3,
                        "Powerful toolkit in your hand!",
                        "You can filter your work and setup delay between frames.");

                break;

            case 3:
                fragment = BaseIntroductionFragment.newInstance(
                        R.drawable.step4,
                        "Explore the best stories!",
                        "Follow people with similar hobbies, passions and interests.");

                // the last page lets the user start using the app
                ((BaseIntroductionFragment)fragment).enableStart();

                break;

            // Positions outside 0 to 3 give null, but the pager only asks for positions below the
            // count of 4.
            default:
                fragment = null;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the number of cases in getItem(); a larger count would give the pager null pages.
        return 4;
    }

}
