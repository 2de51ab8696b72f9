/*
 * Binds the views of an introduction page using the AndroidAnnotations notifier pattern. onCreate
 * registers this fragment for view callbacks, onCreateView supplies the fragment_introduction
 * layout, and onViewCreated triggers onViewChanged. That method looks up the start button, title,
 * text and image, attaches the start listener, and then fills the views from the arguments.
 */
package io.inspace.lappsy.introduction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.inspace.lappsy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntroductionFragment extends BaseIntroductionFragment implements HasViews, OnViewChangedListener {
   private View rootView;
   private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Installing this fragment's notifier makes the registration in initialize attach to
      // lifecycleHelper. The previous notifier is restored afterwards.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.lifecycleHelper);
      this.initialize(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
   }

   @Override
   public View findViewById(int id) {
      // Returns null until onCreateView has stored a root view, so earlier lookups find nothing.
      return this.rootView == null?null:this.rootView.findViewById(id);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = super.onCreateView(inflater, container, savedInstanceState);
      // Inflation happens only when the superclass supplies no view.
      if(this.rootView == null) {
         this.rootView = inflater.inflate(R.layout.fragment_introduction, container, false);
      }

      return this.rootView;
   }

   private void initialize(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.lifecycleHelper.notifyViewChanged(this);
   }

   @Override
   public void onViewChanged(HasViews hasViews) {
      this.startButton = (Button)hasViews.findViewById(R.id.fragment_introduction_start_button);
      this.titleView = (TextView)hasViews.findViewById(R.id.fragment_introduction_title_tv);
      this.descriptionView = (TextView)hasViews.findViewById(R.id.fragment_introduction_textview);
      this.imageView = (ImageView)hasViews.findViewById(R.id.fragment_introduction_imageview);
      View view = hasViews.findViewById(R.id.fragment_introduction_start_button);
      if(view != null) {
         view.setOnClickListener(new StartClickListener(this));
      }

      // Runs after all four fields are assigned, because bindArguments writes to each of those
      // views.
      this.bindArguments();
   }
}
