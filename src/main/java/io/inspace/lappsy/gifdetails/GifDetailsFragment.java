/*
 * Detail screen that shows a single story using the list setup inherited from StoryListFragment,
 * with views wired by the AndroidAnnotations notifier pattern. onCreate prepares the preferences
 * helper and the preview cache and registers for view callbacks. Once the view exists,
 * onViewChanged binds the header list view and calls setupAdapter. Preview refreshes and loaded
 * previews are re-posted to a main-thread Handler, so the inherited handling runs on the UI thread
 * after the current message has finished.
 */
package io.inspace.lappsy.gifdetails;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.inspace.lappsy.R;
import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.utils.cache.StoryCache;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;
import io.inspace.lappsy.views.endlesslist.EndlessHeaderView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.droidsonroids.gif.GifDrawable;

public final class GifDetailsFragment extends StoryListFragment implements HasViews, OnViewChangedListener {
   private View rootView;
   private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
   /**
    * Created on the main looper in the constructor, so posted work runs on the UI thread whichever
    * thread built the fragment.
    */
   private Handler mainHandler;

   public GifDetailsFragment() {
      this.mainHandler = new Handler(Looper.getMainLooper());
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Installing lifecycleHelper as the current notifier makes the registration in initialize
      // attach to it. The previous notifier is restored afterwards.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.lifecycleHelper);
      this.initialize(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
   }

   @Override
   public View findViewById(int id) {
      return this.rootView == null?null:this.rootView.findViewById(id);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = super.onCreateView(inflater, container, savedInstanceState);
      if(this.rootView == null) {
         this.rootView = inflater.inflate(R.layout.fragment_gif_details, container, false);
      }

      return this.rootView;
   }

   private void initialize(Bundle savedInstanceState) {
      this.cache = new PreferencesHelper(this.getActivity());
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      // Like the other fields set here, the preview cache is ready before super.onCreate runs.
      this.previewCache = StoryCache.create(this.getActivity());
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.lifecycleHelper.notifyViewChanged(this);
   }

   @Override
   public void onViewChanged(HasViews hasViews) {
      this.detailsListView = (EndlessHeaderView)hasViews.findViewById(R.id.fragment_gif_details_listview);
      // The lookup has to come first because setupAdapter uses the field assigned on the line
      // above.
      this.setupAdapter();
   }

   // Runs the inherited refresh on the main thread.
   @Override
   public void schedulePreviewRefresh() {
      // Posting defers the refresh even when it is called on the main thread. For example, the
      // call at the end of setupAdapter runs only after the current message is done.
      this.mainHandler.post(new Runnable() {
         public final void run() {
            GifDetailsFragment.super.schedulePreviewRefresh();
         }
      });
   }

   // Hands the loaded preview to the inherited handler on the main thread.
   @Override
   public void onPreviewLoaded(final Story story, final GifDrawable gifDrawable) {
      // The parameters are final so the anonymous Runnable can capture them and pass them on
      // unchanged.
      this.mainHandler.post(new Runnable() {
         public final void run() {
            GifDetailsFragment.super.onPreviewLoaded(story, gifDrawable);
         }
      });
   }
}
