package io.inspace.lappsy;

import android.app.Instrumentation;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import io.inspace.lappsy.activities.dashboard.DashboardActivity_;
import io.inspace.lappsy.feeds.AnimatedFeedFragment;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/** The dashboard as the launcher opens it for a signed-in user, and lookups in its story rows. */
abstract class FeedTestBase extends AppTestBase {
    DashboardActivity_ dashboard;

    AnimatedFeedFragment openFeed() throws Exception {
        // Fingers on a screen: the window is in touch mode, so lists keep no selection.
        new Instrumentation().setInTouchMode(true);
        dashboard = Robolectric.buildActivity(DashboardActivity_.class).setup().get();
        return (AnimatedFeedFragment) tab(0);
    }

    Fragment tab(int index) {
        ViewPager pager = (ViewPager) dashboard.findViewById(R.id.activity_dashboard_viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The first view under root that shows the text, or null. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the story row with this message is on screen and plays its animation. */
    static void waitForStory(View root, String message) throws Exception {
        waitFor(() -> findText(root, message) != null);
        waitFor(() -> ((GifImageView) root.findViewById(R.id.view_feed_preview_imageview)).getDrawable() instanceof GifDrawable);
    }
}
