/*
 * One page of an introduction. newInstance stores an image resource id, a title and a text in the
 * arguments, and bindArguments copies them into the bound views. The start button is shown only if
 * enableStart ran before bindArguments. A tap on the button goes to the hosting activity through
 * the IntroductionListener captured in onAttach.
 */
package io.inspace.lappsy.introduction;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseIntroductionFragment extends Fragment {
    TextView descriptionView;
    ImageView imageView;
    Button startButton;
    private IntroductionListener listener;
    private boolean startEnabled = false;
    TextView titleView;

    public static IntroductionFragment newInstance(int imageResId, String title, String text) {
        IntroductionFragment fragment = new IntroductionFragment();
        Bundle args = new Bundle();
        args.putInt("imageResId", imageResId);
        args.putString("text", text);
        args.putString("titleKey", title);
        fragment.setArguments(args);
        return fragment;
    }

    public void bindArguments() {
        Bundle args = getArguments();
        if (args != null) {
            int imageResId = args.getInt("imageResId");
            String introductionText = args.getString("text");
            String titleText = args.getString("titleKey");
            descriptionView.setText(introductionText);
            imageView.setImageResource(imageResId);
            titleView.setText(titleText);
            // Visibility is decided only at binding time, so calling enableStart later leaves the
            // button hidden until bindArguments runs again.
            startButton.setVisibility(startEnabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast throws when the host activity does not implement IntroductionListener. The
            // exception is printed and attaching continues.
            this.listener = (IntroductionListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStartClicked() {
        this.listener.onIntroductionStart();
    }

    public void enableStart() {
        this.startEnabled = true;
    }
}
