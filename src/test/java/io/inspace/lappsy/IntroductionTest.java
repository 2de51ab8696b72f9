/*
 * Walks the four-page introduction through its line indicator, checking each page's title and
 * image and that only the last page shows the start button. Tapping start must open
 * LaunchActivity_ and turn the isFirstTime preference from false to true.
 */
package io.inspace.lappsy;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.viewpagerindicator.LinePageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.inspace.lappsy.activities.IntroductionActivity_;
import io.inspace.lappsy.activities.LaunchActivity_;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class IntroductionTest extends AppTestBase {

    @Test
    public void fourPagesAndStartOnTheLastOpensSignIn() throws Exception {
        IntroductionActivity_ intro = Robolectric.buildActivity(IntroductionActivity_.class).setup().get();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.activity_introduction_viewpager);
        LinePageIndicator indicator = (LinePageIndicator) intro.findViewById(R.id.activity_introduction_indicator);
        assertNotNull(indicator);
        assertEquals(4, pager.getAdapter().getCount());
        String[] titles = {"Picture Your Story!", "Just take amazing photos!", "Powerful toolkit in your hand!",
                "Explore the best stories!"};
        View page = null;
        for (int i = 0; i < 4; i++) {
            // Setting the indicator's item moves the pager it drives.
            indicator.setCurrentItem(i);
            waitFor(() -> true);
            // ViewPager also keeps neighbouring pages as children, so the shown page is found by
            // its title, not by child index.
            page = currentPage(pager, titles[i]);
            assertNotNull(((ImageView) page.findViewById(R.id.fragment_introduction_imageview)).getDrawable());
            View start = page.findViewById(R.id.fragment_introduction_start_button);
            // Only the fourth page (index 3) shows the start button.
            assertEquals(i == 3, start.getVisibility() == View.VISIBLE);
        }
        // Still false after all four pages were viewed; only the start tap sets it.
        assertFalse(new PreferencesHelper(app()).isFirstTime().get());
        page.findViewById(R.id.fragment_introduction_start_button).performClick();
        assertTrue(next(intro) instanceof LaunchActivity_);
        assertTrue(new PreferencesHelper(app()).isFirstTime().get());
    }

    private static View currentPage(ViewPager pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            TextView titleView = (TextView) child.findViewById(R.id.fragment_introduction_title_tv);
            // contentEquals compares characters, so a styled CharSequence from getText still
            // matches the plain title.
            if (title.contentEquals(titleView.getText())) {
                return child;
            }
        }
        // Failing with the title makes a missing page show which one was expected.
        throw new AssertionError("no page titled " + title);
    }
}
