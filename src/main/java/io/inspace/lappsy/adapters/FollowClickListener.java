/*
 * Handles a follow-button tap: it reports the User through onUserClicked, then flips the user's
 * following flag and restyles the button in place.
 */
package io.inspace.lappsy.adapters;

import android.view.View;
import android.widget.Button;

import io.inspace.lappsy.R;
import io.inspace.lappsy.model.User;

class FollowClickListener implements View.OnClickListener {
    final UserListAdapter adapter;
    final User user;
    final Button followButton;

    FollowClickListener(UserListAdapter adapter, User user, Button followButton) {
        this.adapter = adapter;
        this.user = user;
        this.followButton = followButton;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap changes nothing, neither the flag nor the button.
        if (adapter.listener != null) {
            adapter.listener.onUserClicked(user);
            // The flag is flipped after the callback, so the listener sees the state from before
            // the tap; since getView styles rows from the same User object, the new state survives
            // rows being rebuilt.
            user.setFollowing(!user.isFollowing());
            followButton.setText(user.isFollowing() ? "Unfollow" : "Follow");
            followButton.setTextColor(user.isFollowing() ? adapter.context.getResources().getColor(R.color.blue) : adapter.context.getResources().getColor(R.color.red));
            followButton.setBackgroundResource(user.isFollowing() ? R.drawable.selector_unfollow_users_button : R.drawable.selector_follow_users_button);
        }
    }
}
