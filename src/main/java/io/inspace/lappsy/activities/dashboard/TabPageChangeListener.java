package io.inspace.lappsy.activities.dashboard;

import android.support.v4.view.ViewPager;

/**
 * Keeps the selected action bar tab in step with the page swiped to.
 */
class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final DashboardActivity activity;

    TabPageChangeListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.onPageShown(position);
    }
}
