/*
 * newInstance builds the binding subclass with the user id and list type as arguments, and once
 * its view exists the binding injects the views and calls setUpList. requestUsers starts a REST
 * call for one page. The reply comes back as a local broadcast to the UserReceiver, which is
 * registered between onResume and onPause and passes it to onSuccess or onError. The users list is
 * shared with the adapter, so rows appear by appending to that list and notifying the adapter.
 * Later pages are requested through loadPage, using the page and page limit fields inherited from
 * EndlessFragment.
 */
package io.inspace.lappsy.userlist;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import io.inspace.lappsy.adapters.UserActionListener;
import io.inspace.lappsy.adapters.UserListAdapter;
import io.inspace.lappsy.fragments.EndlessFragment;
import io.inspace.lappsy.model.User;
import io.inspace.lappsy.model.Users;
import io.inspace.lappsy.model.errors.BaseInternalError;
import io.inspace.lappsy.networking.LappsyRestService_;
import io.inspace.lappsy.networking.receivers.ModelListener;
import io.inspace.lappsy.networking.receivers.UserReceiver;
import io.inspace.lappsy.utils.social.SocialAuth;
import io.inspace.lappsy.views.endlesslist.EndlessListView;
import io.inspace.lappsy.views.loader.LoaderView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page-by-page list of users picked by the "listType" argument; pages arrive through
 * UserReceiver broadcasts and are appended to the list, which starts again with each new view.
 */
public class UserListFragment extends EndlessFragment implements ModelListener {

    /**
     * Package-visible so the binding subclass can set it; null until the view has been created.
     */
    EndlessListView endlessListView;

    LoaderView loaderView;

    private FollowType listType;

    /**
     * The adapter is given this same list object, so it must be changed in place and never
     * replaced.
     */
    private List<User> users = new ArrayList<>();
    private UserListAdapter adapter;

    /**
     * Stays null if the host activity does not implement UserActionListener.
     */
    private UserActionListener listener;

    private UserReceiver userReceiver;
    private int userId;

    /**
     * Runs from the binding's onViewChanged, so the views and cache are already set;
     * arguments must hold "userId" and "listType", or getArguments() is null here.
     */
    public void setUpList() {
        initListView(endlessListView);

        Bundle arguments = getArguments();
        userId = arguments.getInt("userId");
        // An unknown type value above 3 gives null, and the switch in requestUsers then throws on it.
        listType = FollowType.fromValue(arguments.getInt("listType"));

        // The adapter also receives the id read from the preference cache.
        adapter = new UserListAdapter(getActivity(), users, cache.getId().get());

        endlessListView.setAdapter(adapter);
        adapter.setListener(listener);

        // Created here, before onResume registers it: onViewCreated runs before onResume, so the
        // receiver is set by the time it is registered.
        userReceiver = new UserReceiver();
        userReceiver.setListener(this);
        // A recreated view starts again from the first page, so the rows kept from before go.
        users.clear();
        page = 1;
        requestUsers(1);

        // Requires the host activity to have an action bar.
        getActivity().getActionBar().setTitle(getTitle());
    }

    @Override
    public void onResume() {
        super.onResume();
        // These four actions match the ones onSuccess accepts; replies broadcast while the
        // fragment is paused are not received, because the receiver is unregistered then.
        IntentFilter intentFilter = new IntentFilter("io.inspace.lappsy.FOLLOWERS_USERS");
        intentFilter.addAction("io.inspace.lappsy.FOLLOWING_USERS");
        intentFilter.addAction("io.inspace.lappsy.LIKES");
        intentFilter.addAction("io.inspace.lappsy.FIND_FRIENDS");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userReceiver);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement UserActionListener, the cast error is only printed,
            // and the adapter later gets a null listener.
            listener = (UserActionListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a page to the end of the shared list and tells the adapter to redraw; onSuccess calls
     * it with each reply.
     */
    public void appendUsers(List<User> listOfUsers) {
        this.users.addAll(listOfUsers);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the binding subclass, because that class injects the views and calls setUpList;
     * listType is a FollowType code such as FollowType.LIKES.getValue().
     */
    public static UserListFragmentBinding newInstance(int listType, int userId) {
        UserListFragmentBinding fragment = new UserListFragmentBinding();
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putInt("listType", listType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadPage(int page) {
        // EndlessFragment's page hook; it only requests that page.
        requestUsers(page);
    }

    /**
     * Every list type sends the same page to its request; FRIENDS uses the social account id and
     * friends instead of userId.
     */
    public void requestUsers(int page) {
        // Marks loading and shows the loader before the call; onSuccess or onError hides the
        // loader again.
        startLoading();
        loaderView.show();
        switch (listType) {
            case FOLLOWERS:
                LappsyRestService_.withFragment(this)
                        .followers(cache.getAuthToken().get(), userId, page)
                        .start();
                break;
            case FOLLOWINGS:
                LappsyRestService_.withFragment(this)
                        .followingUsers(cache.getAuthToken().get(), userId, page)
                        .start();
                break;
            case LIKES:
                LappsyRestService_.withFragment(this)
                        .likes(cache.getAuthToken().get(), userId, page)
                        .start();
                break;
            case FRIENDS:
                // The social account supplies both the id and the friend list sent with the
                // request.
                SocialAuth auth = SocialAuth.getInstance(getActivity());
                LappsyRestService_.withFragment(this)
                        .findFriends(cache.getAuthToken().get(), auth.getUserId(), auth.getFriends(), page)
                        .start();
                break;
        }
    }

    private String getTitle() {
        // FRIENDS has no case, so its title stays empty.
        String title = "";
        switch (listType) {
            case FOLLOWERS:
                title = "Followers";
                break;
            case FOLLOWINGS:
                title = "Followings";
                break;
            case LIKES:
                title = "Likes";
                break;
        }
        return title;
    }

    @Override
    public void onSuccess(Serializable model, String actionName) {
        if ("io.inspace.lappsy.FOLLOWERS_USERS".equals(actionName) || "io.inspace.lappsy.FOLLOWING_USERS"
                .equals(actionName) || "io.inspace.lappsy.LIKES".equals(actionName) || "io.inspace.lappsy.FIND_FRIENDS".equals(actionName)) {
            // Cast without a check, so each of these four actions must carry a Users model.
            Users users = (Users) model;
            appendUsers(users.getUsers());
            // Set from the reply's total on every page, so the latest reply's value is the one
            // kept.
            pageLimit = users.getTotal();
            refreshViews();
            loaderView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Serializable model, String actionName) {
        // Every error refreshes the views and hides the loader; only the internal error action
        // also shows a toast, whose message comes from a BaseInternalError model.
        refreshViews();
        loaderView.setVisibility(View.GONE);
        if ("io.inspace.INTERNAL_ERROR_ACTION".equals(actionName)) {
            Toast.makeText(getActivity(), ((BaseInternalError) model).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
