/*
 * Onboarding screen whose view fields and session are filled in by IntroductionActivity_ before
 * setupPager runs. setupPager links a pager adapter, the view pager and a line page indicator.
 * When the introduction signals its start action, the launch screen opens with form type 11 and
 * the isFirstTime preference is set to true.
 */
package io.inspace.lappsy.activities;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.viewpagerindicator.LinePageIndicator;

import io.inspace.lappsy.R;
import io.inspace.lappsy.introduction.IntroductionListener;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;

public class IntroductionActivity extends FragmentActivity implements IntroductionListener {
    ViewPager viewPager;

    LinePageIndicator indicator;

    PreferencesHelper session;

    private OnboardingPagerAdapter adapter;

    public void setupPager() {
        adapter = new OnboardingPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.setLineWidth(100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.introduction, menu);
        return true;
    }

    /**
     * The settings item is consumed and does nothing; other items go to the platform.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fades between the screens; this activity is not finished here, so it stays on the back stack
     * under the launch screen.
     */
    @Override
    public void onIntroductionStart() {
        Intent intent = new Intent(this, LaunchActivity_.class);
        intent.putExtra("LaunchActivity.FormType", 11);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        session.isFirstTime().put(true);
    }
}
