/*
 * Shows a user's profile header and their stories; one list view switches between a list adapter
 * and a three-column grid adapter over the same stories list. initViews must run once the views
 * are bound: it creates both adapters and both receivers, then calls loadProfile, which picks the
 * user from the arguments or the signed-in id and requests that user's details over REST. Data
 * arrives through local loaders (id 1 for the user, id 0 for stories) and through broadcast
 * receivers registered between onResume and onPause. A details success binds the header and
 * fetches page one of stories. A stories success records the page limit and restarts loader 0, and
 * that loader's result replaces the list.
 */
package io.inspace.lappsy.feeds;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.squareup.picasso.Picasso;

import io.inspace.lappsy.R;
import io.inspace.lappsy.activities.EditProfileActivity_;
import io.inspace.lappsy.activities.GifDetailsActivity_;
import io.inspace.lappsy.activities.OptionsActivity_;
import io.inspace.lappsy.activities.UsersActivity_;
import io.inspace.lappsy.adapters.ItemClickListener;
import io.inspace.lappsy.adapters.listeners.StoryClickListener;
import io.inspace.lappsy.adapters.stories.StoryGridAdapter;
import io.inspace.lappsy.adapters.stories.StoryProfileAdapter;
import io.inspace.lappsy.database.loader.UserStoriesLoader;
import io.inspace.lappsy.database.loader.UserLoader;
import io.inspace.lappsy.database.util.ListUtils;
import io.inspace.lappsy.fragments.EndlessFragment;
import io.inspace.lappsy.userlist.FollowType;
import io.inspace.lappsy.model.Stories;
import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.model.User;
import io.inspace.lappsy.model.errors.BaseInternalError;
import io.inspace.lappsy.networking.LappsyRestService_;
import io.inspace.lappsy.networking.api.BaseApiClient;
import io.inspace.lappsy.networking.receivers.ModelListener;
import io.inspace.lappsy.networking.receivers.StoryListReceiver;
import io.inspace.lappsy.networking.receivers.UserReceiver;
import io.inspace.lappsy.utils.DensityUtils;
import io.inspace.lappsy.views.endlesslist.EndlessListView;
import io.inspace.lappsy.views.loader.LoaderView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends EndlessFragment
        implements LoaderManager.LoaderCallbacks<List<? extends Serializable>>, SwipeRefreshLayout.OnRefreshListener,
        ModelListener {

    TextView nameView;

    TextView usernameView;

    TextView storiesCountView;

    TextView followersCountView;

    TextView followingsCountView;

    ImageView avatarView;

    EndlessListView storiesListView;

    ImageView listModeIcon;

    ImageView gridModeIcon;

    LinearLayout infoContainer;

    Button followButton;

    Button editButton;

    RelativeLayout headerLayout;

    View overlay;

    LoaderView loader;

    SwipeRefreshLayout refreshLayout;

    /**
     * Set by loadProfile from the "user" argument or the cached signed-in id; both loaders and
     * loadPage query by it.
     */
    private int userId;

    /**
     * The last user passed to bindUser; it stays null until a details response or a loader result
     * arrives.
     */
    private User user;

    private StoryProfileAdapter listAdapter;

    private StoryGridAdapter gridAdapter;

    /**
     * Holds the host activity only if it implements UserCallback; otherwise it stays null and
     * notifyProfileChanged does nothing.
     */
    private UserCallback callback;

    /**
     * Records whether the info block is in its collapsed position, so updateHeaderScroll starts
     * each slide animation once instead of on every scroll event.
     */
    private boolean collapsed;

    private boolean following;

    private boolean isOwnProfile;

    /**
     * Both adapters share this list, and placeholder padding and removal change it in place.
     */
    List<Story> stories = new ArrayList<Story>();

    /**
     * Created on the first setStories; once it is non-null, the header has already been moved into
     * the list.
     */
    private FrameLayout headerContainer;

    private StoryListReceiver storiesReceiver;

    private UserReceiver userReceiver;

    private boolean needsReload;

    /**
     * Starts as GRID, but initViews switches to LIST before any data arrives.
     */
    private LayoutMode viewMode = LayoutMode.GRID;

    /**
     * The id is stored under "user", which loadProfile reads; a fragment with no arguments shows
     * the signed-in user instead.
     */
    public static ProfileFragment_ newInstance(int userId) {
        ProfileFragment_ fragment = new ProfileFragment_();
        Bundle bundle = new Bundle();
        bundle.putInt("user", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both adapters must exist before setViewMode attaches one and before loadProfile starts
     * requests whose results are bound to them. The header stays hidden until a user is bound.
     */
    public void initViews() {
        initListView(storiesListView);
        gridAdapter = new StoryGridAdapter(getActivity(), stories);
        gridAdapter.setColumns(3);
        gridAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // position indexes the shared stories list, which can include padding entries.
                Toast.makeText(getActivity(), stories.get(position).getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        listAdapter = new StoryProfileAdapter(getActivity(), stories);
        setViewMode(LayoutMode.LIST);
        userReceiver = new UserReceiver();
        userReceiver.setListener(this);
        storiesReceiver = new StoryListReceiver();
        storiesReceiver.setListener(this);
        isOwnProfile = loadProfile();
        setHasOptionsMenu(true);
        loader.show();
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(
                android.R.color.holo_blue_bright,
                android.R.color.holo_blue_light,
                R.color.blue,
                android.R.color.holo_blue_dark
        );
        headerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsReload) {
            LappsyRestService_.withFragment(this)
                    .wall(cache.getAuthToken().get(), 1)
                    .start();
            needsReload = false;
        } else {
            // Restarts the user loader; its result in turn restarts the stories loader.
            getLoaderManager().restartLoader(1, null, this);
        }
        // Details, follow and unfollow go to userReceiver, and the user's stories go to
        // storiesReceiver; both report to onSuccess and onError.
        IntentFilter filter = new IntentFilter("io.inspace.lappsy.USER_DETAILS_ACTION");
        filter.addAction("io.inspace.lappsy.FOLLOW_ACTION");
        filter.addAction("io.inspace.lappsy.UNFOLLOW_ACTION");
        LocalBroadcastManager.getInstance(
                getActivity()).registerReceiver(userReceiver, filter);
        IntentFilter storiesFilter = new IntentFilter(
                "io.inspace.lappsy.stories_BY_USER");
        LocalBroadcastManager.getInstance(
                getActivity()).registerReceiver(storiesReceiver, storiesFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(storiesReceiver);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a UserCallback only gets a printed stack trace, and callback stays
        // null.
        try {
            callback = (UserCallback) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean consumed;
        // Settings is consumed here; refresh reloads the profile but takes its return value from
        // super.
        if (itemId == R.id.action_settings) {
            startActivity(new Intent(getActivity(), OptionsActivity_.class));
            consumed = true;
        } else {
            if (itemId == R.id.action_refresh) {
                onRefresh();
            }
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    public void showGridView() {
        setViewMode(LayoutMode.GRID);
    }

    public void showListView() {
        setViewMode(LayoutMode.LIST);
    }

    public void notifyProfileChanged() {
        if (callback != null) {
            callback.onUserChanged(user.getId(), user.isFollowing(), user);
        }
    }

    public void openEditProfile() {
        startActivity(new Intent(getActivity(), EditProfileActivity_.class));
    }

    public void openFollowers() {
        openUserList(FollowType.FOLLOWERS);
    }

    public void openFollowings() {
        openUserList(FollowType.FOLLOWINGS);
    }

    /**
     * Fills the header from the user, slides the info block to Y = -96dp and installs a new
     * ProfileScrollListener on every call. Follow, unfollow and details responses all come through
     * here.
     */
    public void bindUser(final User user) {
        this.user = user;
        nameView.setText(this.user.getFirstName() + " " + this.user.getLastName());
        usernameView.setText("@" + this.user.getLogin());
        setFollowing(this.user.isFollowing());
        // Concatenating with "" passes text rather than an int, which setText would treat as a
        // resource id.
        storiesCountView.setText("" + this.user.getStoriesCount());
        followersCountView.setText("" + this.user.getFollowersCount());
        followingsCountView.setText("" + this.user.getFollowingsCount());
        // Any URL containing "http" is used as it is; otherwise the path is appended to
        // mediaBaseUrl.
        if (this.user.getAvatarUrl() != null) {
            // Relative avatar paths are resolved against the site host
            Picasso.with(getActivity())
                    .load(this.user.getAvatarUrl().contains("http") ? this.user
                            .getAvatarUrl() : BaseApiClient.mediaBaseUrl(getActivity()) + this.user.getAvatarUrl())
                    .into(avatarView);
        }
        slideInfo(-(int) DensityUtils.dpToPx(96.0F, getActivity()));
        storiesListView.setOnScrollListener(new ProfileScrollListener(this));
    }

    /**
     * targetY is an absolute Y value for the "Y" property, not an offset; it is the animation's only
     * target value.
     */
    public void slideInfo(int targetY) {
        // Does nothing until infoContainer is bound; otherwise it animates for 200 ms with
        // deceleration from the current Y to targetY.
        if (infoContainer != null) {
            ObjectAnimator animator = ObjectAnimator
                    .ofFloat(infoContainer, "Y", targetY);
            animator.setDuration(200);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Replaces the field with the given list, and refreshAdapters then points both adapters at it.
     * The adapter is detached first because, on older platform versions, ListView rejects
     * addHeaderView while an adapter is set.
     */
    public void setStories(List<Story> stories) {
        this.stories = stories;
        storiesListView.setAdapter(null);
        if (headerContainer == null) {
            // Move the profile header into a list header so it scrolls with the stories
            headerContainer = new FrameLayout(getActivity());
            headerContainer.setLayoutParams(
                    new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
                                           );
            // The container takes the header's current on-screen size as its minimum, so the list
            // header keeps that height after the move.
            headerContainer.setMinimumHeight(headerLayout.getHeight());
            headerContainer.setMinimumWidth(headerLayout.getWidth());
            headerContainer.setBackgroundColor(Color.TRANSPARENT);
            ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            // The header was removed from its old parent just above, because a view can have only
            // one parent.
            headerContainer.addView(headerLayout);
            // Passing false makes the header non-selectable, so taps on it are not handled as list
            // item clicks.
            storiesListView.addHeaderView(headerContainer, null, false);
            // Any existing footer loading view is replaced with a fresh view_list_loader.
            if (storiesListView.getFooterViewsCount() > 0) {
                storiesListView.removeLoadingView();
            }
            storiesListView.setLoadingView(R.layout.view_list_loader);
        }
        refreshAdapters();
    }

    /**
     * Setting the adapter again rebinds the list; fillPlaceholders then pads the shared list for
     * the new mode.
     */
    public void setViewMode(LayoutMode viewMode) {
        this.viewMode = viewMode;
        switch (this.viewMode) {
            case LIST:
                storiesListView.setVisibility(View.VISIBLE);
                storiesListView.setAdapter(listAdapter);
                gridModeIcon.setImageResource(R.drawable.grid);
                listModeIcon.setImageResource(R.drawable.list_active);
                break;
            case GRID:
                storiesListView.setVisibility(View.VISIBLE);
                storiesListView.setAdapter(gridAdapter);
                gridModeIcon.setImageResource(R.drawable.grid_active);
                listModeIcon.setImageResource(R.drawable.list);
                break;
            default:
                break;
        }
        fillPlaceholders();
    }

    // Placeholder stories are the ones with id -1
    private void removePlaceholders() {
        Iterables.removeIf(stories, new Predicate<Story>() {
            @Override
            public boolean apply(Story story) {
                return story.getId() == -1;
            }
        });
    }

    // Pads the list with empty stories up to a minimum count for the current mode
    private void fillPlaceholders() {
        // An empty list stays empty. Otherwise, stories with id -1 are removed before padding, so
        // switching modes does not stack padding. For example, 3 real stories get 9 new Story
        // entries in GRID mode (12 - 3) and 2 in LIST mode (5 - 3); a list already at the minimum
        // gets none.
        if (stories.size() != 0) {
            removePlaceholders();
            int minimumSize = 0;
            switch (viewMode) {
                case LIST:
                    minimumSize = 5;
                    break;
                case GRID:
                    minimumSize = 12;
            }
            if (stories.size() < minimumSize) {
                int addingCount = minimumSize - stories.size();
                for (int i = 0; i < addingCount; i++) {
                    stories.add(new Story());
                }
            }
        }
    }

    public void setFollowing(boolean isFollowing) {
        this.following = isFollowing;
        followButton.setText(this.following ? "Unfollow" : "Follow");
        followButton.setBackgroundResource(
                this.following ? R.drawable.shape_unfollow_button : R.drawable.shape_follow_button
                                          );
    }

    public void setFollowButtonVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the header layout keeps the space the buttons take.
        followButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setEditButtonVisible(boolean visible) {
        editButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void openUserList(FollowType type) {
        Intent intent = new Intent(getActivity(), UsersActivity_.class);
        intent.putExtra("listType", type.getValue());
        intent.putExtra("userId", user.getId());
        startActivity(intent);
    }

    /**
     * Called from scroll events. bottom / height is the share of the header still on screen: a 600
     * px header with bottom 150 gives 0.25, so the overlay alpha is 0.75. setTop with the negated
     * container top moves the header's top edge down by the scrolled-off amount, so a top of -450
     * gives 450.
     */
    final void updateHeaderScroll() {
        if (storiesListView.getChildCount() == 0) {
            return;
        }
        headerLayout.setTop(0 - headerContainer.getTop());
        float offsetProgress = (float) headerContainer.getBottom() /
                               (float) headerContainer.getHeight();
        overlay.setAlpha(1.0f - offsetProgress);
        // When less than 250 px of the header is visible, the info block slides to Y = 0; when
        // more than 250 px is visible, it slides back to -48dp. At exactly 250 nothing changes,
        // and collapsed makes each transition start once.
        if (headerContainer.getBottom() < 250 && !collapsed) {
            slideInfo(0);
            collapsed = true;
        } else if (headerContainer.getBottom() > 250 && collapsed) {
            slideInfo(-(int) DensityUtils.dpToPx(48.0F, getActivity()));
            collapsed = false;
        }
    }

    private void openStory(Story story) {
        Intent intent = new Intent(getActivity(), GifDetailsActivity_.class);
        intent.putExtra("story", story);
        startActivity(intent);
    }

    /**
     * Click listeners are set again on every call; setViewMode at the end reattaches the current
     * adapter and pads the list again.
     */
    private void refreshAdapters() {
        gridAdapter.setStories(stories);
        gridAdapter.setListener(new StoryClickListener() {
            @Override
            public void onStoryClick(Story story) {
                openStory(story);
            }
        });
        listAdapter.setStories(stories);
        listAdapter.setListener(new StoryClickListener() {
            @Override
            public void onStoryClick(Story story) {
                openStory(story);
            }
        });
        listAdapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
        setViewMode(viewMode);
    }

    @Override
    public void onSuccess(Serializable response, String action) {
        // A details success shows the header and starts page 1 of the user's stories, using the id
        // of the user just bound rather than the userId field.
        if ("io.inspace.lappsy.USER_DETAILS_ACTION".equals(action)) {
            bindUser((User) response);
            getLoaderManager().restartLoader(1, null, this);
            headerLayout.setVisibility(View.VISIBLE);
            LappsyRestService_.withFragment(this)
                    .storiesByUser(cache.getAuthToken().get(), user.getId(), 1)
                    .start();
        }
        if ("io.inspace.lappsy.stories_BY_USER".equals(action)) {
            // The stories response only stores its total as the page limit, and the list is then
            // reloaded from storage by loader 0.
            pageLimit = ((Stories) response).getTotal();
            getLoaderManager().restartLoader(0, null, this);
        }
        // Follow and unfollow responses carry the updated user, so binding it updates the counts
        // and the follow button.
        if ("io.inspace.lappsy.FOLLOW_ACTION".equals(action)) {
            bindUser((User) response);
        }
        if ("io.inspace.lappsy.UNFOLLOW_ACTION".equals(action)) {
            bindUser((User) response);
        }
    }

    @Override
    public void onError(Serializable response, String action) {
        // Only internal errors show a toast; other error responses just clear the progress
        // indicators.
        refreshLayout.setRefreshing(false);
        loader.hide();
        if ("io.inspace.INTERNAL_ERROR_ACTION".equals(action)) {
            BaseInternalError error = (BaseInternalError) response;
            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadPage(int page) {
        startLoading();
        // Requests the page by the userId field; the response arrives as a stories_BY_USER
        // success, which restarts loader 0.
        LappsyRestService_.withFragment(this).storiesByUser(cache.getAuthToken().get(), userId, page).start();
    }

    @Override
    public void onRefresh() {
        // Paging returns to one page before loadProfile requests the user again; that details
        // success then fetches stories page 1.
        pageLimit = 1;
        page = 1;
        refreshLayout.setRefreshing(true);
        gridAdapter.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();
        loadProfile();
    }

    @Override
    public Loader<List<? extends Serializable>> onCreateLoader(int id, Bundle args) {
        // Ids other than 0 and 1 leave this null.
        Loader<List<? extends Serializable>> loader = null;
        switch (id) {
            case 0:
                loader = new UserStoriesLoader(getActivity(), userId);
                break;
            case 1:
                loader = new UserLoader(getActivity(), userId);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<List<? extends Serializable>> listLoader, List<? extends Serializable> data) {
        onProfileLoaded(listLoader, data);
    }

    @SuppressWarnings("unchecked")
    public void onProfileLoaded(Loader<List<? extends Serializable>> listLoader, List<? extends Serializable> data) {
        // Each time the user loader finishes, it restarts the stories loader. Only the first user
        // in its result is bound, and an empty result leaves the header as it was.
        switch (listLoader.getId()) {
            case 0:
                replaceStories(ListUtils.<Story>copyList(data));
                break;
            case 1:
                getLoaderManager().restartLoader(0, null, this);
                List<User> users = ListUtils.<User>copyList(data);
                if (users.size() > 0) {
                    bindUser(users.get(0));
                    headerLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<List<? extends Serializable>> loader) {
    }

    private void replaceStories(List<Story> stories) {
        // The old list is emptied before setStories swaps in the new one; the loading indicators
        // are cleared afterwards.
        this.stories.clear();
        setStories(stories);
        refreshViews();
        loader.hide();
        refreshLayout.setRefreshing(false);
    }

    // Without arguments the signed-in user's own profile is shown
    private boolean loadProfile() {
        // Returns true only when there are no arguments. An argument equal to the signed-in id
        // returns false, but it still shows the edit button and passes true as the last
        // userDetails argument. The follow button is hidden only in the no-argument branch.
        Bundle arguments = getArguments();
        boolean isOwnProfile = true;
        if (arguments == null) {
            userId = cache.getId().get();
            LappsyRestService_.withFragment(this)
                    .userDetails(cache.getAuthToken().get(), cache.getId().get(), true)
                    .start();
            setFollowButtonVisible(false);
            setEditButtonVisible(true);
        } else {
            userId = arguments.getInt("user");
            if (userId == cache.getId().get()) {
                setEditButtonVisible(true);
            }
            LappsyRestService_.withFragment(this)
                    .userDetails(cache.getAuthToken().get(), userId, cache.getId().get() == userId)
                    .start();
            isOwnProfile = false;
        }
        return isOwnProfile;
    }

}
