/*
 * Forwards a tap on a row's full name to the adapter's listener as onUserAvatarClicked with that
 * row's User, and does nothing while no listener is set.
 */
package io.inspace.lappsy.adapters;

import android.view.View;

import io.inspace.lappsy.model.User;

class FullNameClickListener implements View.OnClickListener {
    final UserListAdapter adapter;
    final User user;

    FullNameClickListener(UserListAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onUserAvatarClicked(user);
    }
}
