package io.inspace.lappsy.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import eu.inmite.android.lib.dialogs.ListDialogFragment;

import io.inspace.lappsy.R;
import io.inspace.lappsy.activities.ProfileActivity_;
import io.inspace.lappsy.activities.UsersActivity_;
import io.inspace.lappsy.adapters.FeedActionListener;
import io.inspace.lappsy.adapters.FeedAdapter;
import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.networking.LappsyRestService_;
import io.inspace.lappsy.userlist.FollowType;
import io.inspace.lappsy.utils.cache.StoryCache;
import io.inspace.lappsy.views.endlesslist.EndlessHeaderView;
import io.inspace.lappsy.views.loader.LoaderView;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Paged list of stories with sticky headers. It handles the row actions (like, likers, share,
 * report, author profile) and plays the animated previews of the rows on screen.
 */
public class StoryFeedFragment extends EndlessFragment implements FeedActionListener {

    /**
     * Report reasons offered for a story; the last one blocks the story instead.
     */
    private static final String[] REPORT_OPTIONS = new String[]{
            "Inappropriate content", "Spam", "Copyright infringement", "Block this story"};

    private static final String BLOCK_OPTION = "Block this story";

    public EndlessHeaderView headerView;

    protected FeedAdapter feedAdapter;

    protected List<Story> items = new ArrayList<Story>();

    /**
     * Set by the binding subclass before onCreate runs.
     */
    protected StoryCache previewCache;

    /**
     * The story whose report dialog is open; the host passes the choice to reportStory.
     */
    private Story reportedStory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        previewCache.setListener(new StoryGifListener(this));
        previewCache.setFailureListener(new StoryNoImageListener(this));
    }

    public void initHeaderView(EndlessHeaderView headerView) {
        this.headerView = headerView;
        headerView.setListener(new LoadMoreListener(this));
    }

    public void setPageLimit(int pageLimit) {
        this.pageLimit = pageLimit;
    }

    public void resetPaging() {
        page = 1;
        pageLimit = 1;
    }

    /**
     * The list's own scroll listener is replaced by the feed's, so the end-of-list check is passed
     * on here.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        headerView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void startLoading() {
        headerView.showLoading();
    }

    @Override
    public void refreshViews() {
        headerView.hideLoading();
    }

    /**
     * Refreshes the previews once the list has laid out its rows for the current items.
     */
    public void schedulePreviewRefresh() {
        headerView.post(new Runnable() {
            @Override
            public void run() {
                refreshVisiblePreviews();
            }
        });
    }

    /**
     * Starts loading the animation of every story on screen that does not show it yet.
     */
    public void refreshVisiblePreviews() {
        int first = headerView.getFirstVisiblePosition();
        for (int i = 0; i < headerView.getListChildCount(); i++) {
            int position = first + i;
            if (position < items.size() && !items.get(position).isLoaded()) {
                Story story = items.get(position);
                previewCache.load(story, story.getGif());
            }
        }
    }

    /**
     * Puts the animation on the story's row if that row is on screen and hides the row's loader; a
     * null drawable (no image) only hides the loader.
     */
    public void onPreviewLoaded(Story story, GifDrawable drawable) {
        int first = headerView.getFirstVisiblePosition();
        for (int i = 0; i < headerView.getListChildCount(); i++) {
            int position = first + i;
            if (position < items.size() && items.get(position).getId() == story.getId()) {
                View row = headerView.getListChildAt(i);
                if (drawable != null) {
                    GifImageView previewView = (GifImageView) row.findViewById(R.id.view_feed_preview_imageview);
                    // A still preview that is still loading must not replace the animation later.
                    ImageLoader.getInstance().cancelDisplayTask(previewView);
                    previewView.setImageDrawable(drawable);
                }
                ((LoaderView) row.findViewById(R.id.view_feed_preview_loader)).hide();
                items.get(position).setLoaded(true);
            }
        }
    }

    /**
     * Receives the item picked in the report dialog (through the host activity).
     */
    public void reportStory(String value, int index) {
        if (BLOCK_OPTION.equals(value)) {
            LappsyRestService_.withFragment(this).block(cache.getAuthToken().get(), reportedStory.getId()).start();
        } else {
            LappsyRestService_.withFragment(this).violation(cache.getAuthToken().get(), value, reportedStory.getId()).start();
        }
    }

    @Override
    public void onPreviewClicked(int pos, Story story, boolean needsToAnimate, GifImageView previewView) {
        // Loading again hands a new drawable to the row, which plays the animation from the start.
        if (needsToAnimate) {
            previewCache.load(story, story.getGif());
        }
    }

    /**
     * Likes or unlikes at once on screen; the service stores the story the backend answers with.
     */
    @Override
    public void onLikeClicked(Story story) {
        if (story.isFavorite()) {
            LappsyRestService_.withFragment(this).unfavoriteStory(cache.getAuthToken().get(), story.getId()).start();
        } else {
            LappsyRestService_.withFragment(this).favoriteStory(cache.getAuthToken().get(), story.getId()).start();
        }
        story.setFavorite(!story.isFavorite());
        feedAdapter.notifyDataSetChanged();
        schedulePreviewRefresh();
    }

    /**
     * Shares the story's animation, served from the cache directory by CachedFileProvider.
     */
    @Override
    public void onShareClicked(Story story) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/gif");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://io.inspace.lappsy.provider/" + story.getId() + ".gif"));
        startActivity(Intent.createChooser(intent, "Share story"));
    }

    @Override
    public void onViolationClicked(Story story) {
        reportedStory = story;
        ListDialogFragment.createBuilder(getActivity(), getFragmentManager())
                .setTitle("Report story")
                .setItems(REPORT_OPTIONS)
                .show();
    }

    /**
     * The users list reads the story id from "userId" for the likes list.
     */
    @Override
    public void onLikeCountClicked(Story story) {
        Intent intent = new Intent(getActivity(), UsersActivity_.class);
        intent.putExtra("listType", FollowType.LIKES.getValue());
        intent.putExtra("userId", story.getId());
        startActivity(intent);
    }

    @Override
    public void onProfileClicked(Story story) {
        Intent intent = new Intent(getActivity(), ProfileActivity_.class);
        intent.putExtra("USER_ID", story.getUser().getId());
        startActivity(intent);
    }
}
