/*
 * Forwards a tap on a row's "@" login to the adapter's listener as onUserAvatarClicked, the same
 * callback the full name uses; nothing happens while no listener is set.
 */
package io.inspace.lappsy.adapters;

import android.view.View;

import io.inspace.lappsy.model.User;

class NicknameClickListener implements View.OnClickListener {
    final UserListAdapter adapter;
    final User user;

    NicknameClickListener(UserListAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onUserAvatarClicked(user);
    }
}
