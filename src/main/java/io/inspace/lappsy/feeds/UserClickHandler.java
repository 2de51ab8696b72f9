package io.inspace.lappsy.feeds;

import android.content.Intent;

import io.inspace.lappsy.activities.ProfileActivity_;
import io.inspace.lappsy.adapters.listeners.UserClickListener;
import io.inspace.lappsy.model.User;

/**
 * Opens ProfileActivity_ for the clicked user, passing the user's id under "USER_ID".
 */
class UserClickHandler implements UserClickListener {

    final ActivitiesListFragment fragment;

    UserClickHandler(ActivitiesListFragment owner) {
        fragment = owner;
    }

    @Override
    public void onUserClick(User user) {
        Intent intent = new Intent(fragment.getActivity(), ProfileActivity_.class);
        intent.putExtra("USER_ID", user.getId());
        fragment.startActivity(intent);
    }
}
