/*
 * Extends ProfileFragment with view binding done through the AndroidAnnotations notifier classes.
 * In onCreate it puts a PreferencesHelper in the inherited cache field and registers itself for
 * view-change callbacks. onCreateView supplies the root view. onViewCreated then fires
 * onViewChanged, which looks up each profile widget by id into inherited fields, attaches
 * listeners that pass taps back to this fragment, and finally calls initViews. Every lookup goes
 * through findViewById, which reads rootView, so views are found only after onCreateView has
 * stored it.
 */
package io.inspace.lappsy.feeds;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.inspace.lappsy.R;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;
import io.inspace.lappsy.views.endlesslist.EndlessListView;
import io.inspace.lappsy.views.loader.LoaderView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileFragment_ extends ProfileFragment implements HasViews, OnViewChangedListener {
   private View rootView;
   /**
    * Only listeners registered while this notifier is installed as the current one receive its
    * notifyViewChanged calls.
    */
   private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

   @Override
   public void onCreate(Bundle bundle) {
      // Installing this fragment's own notifier makes the registration in initialize land on
      // lifecycleHelper. The previous notifier is restored afterwards, so other components keep
      // theirs.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.lifecycleHelper);
      this.initialize(bundle);
      super.onCreate(bundle);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
   }

   @Override
   public View findViewById(int id) {
      // Returns null before onCreateView has stored a root view, so a lookup made earlier finds
      // nothing.
      return this.rootView == null ? null : this.rootView.findViewById(id);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The superclass supplies the view first, and fragment_profile is inflated only when it
      // returns null. attachToRoot is false because the fragment manager adds the view to the
      // container itself.
      this.rootView = super.onCreateView(inflater, container, savedInstanceState);
      if (this.rootView == null) {
         this.rootView = inflater.inflate(R.layout.fragment_profile, container, false);
      }

      return this.rootView;
   }

   private void initialize(Bundle savedInstanceState) {
      // Runs before super.onCreate, so the cache is already set when the superclass's onCreate
      // runs.
      this.cache = new PreferencesHelper(this.getActivity());
      OnViewChangedNotifier.registerOnViewChangedListener(this);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Runs after the superclass has handled the new view, and delivers onViewChanged to this
      // fragment through lifecycleHelper.
      this.lifecycleHelper.notifyViewChanged(this);
   }

   @Override
   public void onViewChanged(HasViews hasViews) {
      // A view missing from the layout leaves its field null, while a view of the wrong type makes
      // the cast throw ClassCastException.
      this.storiesListView = (EndlessListView)hasViews.findViewById(R.id.fragment_profile_listview);
      this.followButton = (Button)hasViews.findViewById(R.id.fragment_profile_follow_button);
      this.storiesCountView = (TextView)hasViews.findViewById(R.id.fragment_profile_gifs_counter_textview);
      this.refreshLayout = (SwipeRefreshLayout)hasViews.findViewById(R.id.fragment_profile_swiperefresh);
      this.headerLayout = (RelativeLayout)hasViews.findViewById(R.id.fragment_profile_belowview);
      this.followersCountView = (TextView)hasViews.findViewById(R.id.fragment_profile_followers_counter_textview);
      this.infoContainer = (LinearLayout)hasViews.findViewById(R.id.fragment_profile_listlayout_buttons);
      this.gridModeIcon = (ImageView)hasViews.findViewById(R.id.fragment_profile_grid_view_button);
      this.followingsCountView = (TextView)hasViews.findViewById(R.id.fragment_profile_following_counter_textview);
      this.listModeIcon = (ImageView)hasViews.findViewById(R.id.fragment_profile_list_view_button);
      this.usernameView = (TextView)hasViews.findViewById(R.id.fragment_profile_nickname_textview);
      this.overlay = hasViews.findViewById(R.id.fragment_profile_header_overlay);
      this.nameView = (TextView)hasViews.findViewById(R.id.fragment_profile_realname_textview);
      this.editButton = (Button)hasViews.findViewById(R.id.fragment_profile_editprofile_button);
      this.loader = (LoaderView)hasViews.findViewById(R.id.fragment_profile_loader);
      this.avatarView = (ImageView)hasViews.findViewById(R.id.fragment_profile_avatar_imageview);
      // A listener is attached only when its view exists, so a layout without one of these ids
      // simply gets no handler for it.
      View view = hasViews.findViewById(R.id.fragment_profile_editprofile_button);
      if (view != null) {
         view.setOnClickListener(new EditProfileClickListener(this));
      }

      view = hasViews.findViewById(R.id.fragment_profile_follow_button);
      if (view != null) {
         view.setOnClickListener(new FollowClickListener(this));
      }

      view = hasViews.findViewById(R.id.fragment_profile_followers_layout);
      if (view != null) {
         view.setOnClickListener(new FollowersClickListener(this));
      }

      view = hasViews.findViewById(R.id.fragment_profile_following_layout);
      if (view != null) {
         view.setOnClickListener(new FollowingClickListener(this));
      }

      // The grid icon switches the stories to the grid.
      view = hasViews.findViewById(R.id.fragment_profile_grid_view_button);
      if (view != null) {
         view.setOnClickListener(new GridModeClickListener(this));
      }

      // The list icon switches the stories to the list.
      view = hasViews.findViewById(R.id.fragment_profile_list_view_button);
      if (view != null) {
         view.setOnClickListener(new ListModeClickListener(this));
      }

      // Called last, so initViews sees every field bound and every listener attached.
      this.initViews();
   }
}
