/*
 * When the social friends list has loaded, hides the options screen's loader and opens the users
 * screen in friends mode. Neither the loaded user id nor the friends list is passed on.
 */
package io.inspace.lappsy.activities;

import android.content.Intent;

import java.util.List;

import io.inspace.lappsy.userlist.FollowType;
import io.inspace.lappsy.utils.social.FriendsCallback;

class OptionsFriendsCallback implements FriendsCallback {

    final OptionsActivity activity;

    OptionsFriendsCallback(OptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFriendsLoaded(String userId, List<String> friendsList) {
        activity.loader.hide();

        Intent intent = new Intent(activity, UsersActivity_.class);
        intent.putExtra("listType", FollowType.FRIENDS.getValue());
        // The users screen gets user id 0 here, not the userId handed to this callback.
        intent.putExtra("userId", 0);
        activity.startActivity(intent);
    }

}
