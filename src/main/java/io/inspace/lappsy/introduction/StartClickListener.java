/*
 * Click listener that ignores the clicked view and calls onStartClicked on the held fragment for
 * every tap.
 */
package io.inspace.lappsy.introduction;

import android.view.View;

class StartClickListener implements View.OnClickListener {
    final IntroductionFragment fragment;

    StartClickListener(IntroductionFragment introductionFragment) {
        fragment = introductionFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onStartClicked();
    }
}
