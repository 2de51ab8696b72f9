/*
 * Binds stories to a sticky-header list. getHeaderView fills each story's header with the author,
 * date, like count and avatar, and getView fills the item below it with the message, like state
 * and preview image. Both reuse recycled views through holders kept in the view tag. Each bind
 * attaches new click listeners that keep only this adapter and the row position, and they read
 * listener and stories from the adapter when tapped. As a result, setStories also changes which
 * story an earlier listener reports.
 */
package io.inspace.lappsy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.inspace.lappsy.R;
import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.networking.api.BaseApiClient;
import io.inspace.lappsy.utils.DateUtils;
import io.inspace.lappsy.views.loader.LoaderView;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class FeedAdapter extends BaseAdapter implements se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {

    /**
     * Read directly, without a null check, by every click listener in this package, so a null
     * listener fails on the first tap.
     */
    FeedActionListener listener;
    /**
     * Held by reference, not copied; getCount, both view methods and all the click listeners index
     * into whatever list is current.
     */
    List<Story> stories;
    private Context context;

    @Override
    public Object getItem(int i) {
        return getStory(i);
    }

    public FeedAdapter(Context context, List<Story> stories, FeedActionListener listener) {
        this.context = context;
        this.stories = stories;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // stories must be non-null here because size() is called directly, unlike the
        // null-tolerant count in FilterAdapter.
        return stories.size();
    }

    public Story getStory(int pos) {
        return stories.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The id is the position itself, so ids shift when stories are inserted or removed.
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        FeedItemHolder holder;
        if (convertView == null) { // if it's not recycled, initialize some attributes
            holder = new FeedItemHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_feed_row, viewGroup, false);

            holder.previewView = (GifImageView) convertView.findViewById(R.id.view_feed_preview_imageview);
            holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.view_feed_like_layout);
            holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.view_feed_share_layout);
            holder.messageView = (TextView) convertView.findViewById(R.id.view_feed_message_textview);
            holder.previewLoader = (LoaderView) convertView.findViewById(R.id.view_feed_preview_loader);
            holder.heartView = (ImageView) convertView.findViewById(R.id.view_feed_heart_imageview);
            holder.likeTextView = (TextView) convertView.findViewById(R.id.view_feed_like_textview);
            holder.violationButton = (ImageButton) convertView.findViewById(R.id.view_feed_violation_button);
            // The holder goes into the tag so a recycled row can take the else branch and skip the
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (FeedItemHolder) convertView.getTag();
        }
        final Story story = stories.get(pos);
        // Every bind of a row or a header clears the story's loaded flag.
        story.setLoaded(false);
        // Concatenating with "" makes the argument a String, so a null message shows as the text
        // "null".
        holder.messageView.setText("" + story.getMessage());

        // New listeners replace the recycled row's old ones, so a reused view reports the position
        // it shows now. The holder passed to the preview listener is this row's own.
        holder.likeLayout.setOnClickListener(new LikeClickListener(this, pos));
        holder.previewView.setOnClickListener(new PreviewClickListener(this, pos, holder));
        holder.shareLayout.setOnClickListener(new ShareClickListener(this, pos));
        holder.violationButton.setOnClickListener(new ViolationClickListener(this, pos));

        holder.previewLoader.show();
        // Both branches of bindLikeState set the icon and the text, so a recycled row never keeps
        // the previous story's like state.
        bindLikeState(holder, story);

        //set image
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shape_placeholder).build();
        // The preview path is always appended to mediaBaseUrl(context), with no "http" check of
        // the kind used for the avatar, and with no memory caching in these options.
        ImageLoader.getInstance().displayImage(BaseApiClient.mediaBaseUrl(context) + story.getPreview(), holder.previewView, imageOptions);

        return convertView;
    }

    public void setStories(List<Story> stories) {
        this.stories = stories;
    }

    /**
     * Matches by id and copies only the favorite flag into the adapter's own instance; no other
     * field of updatedStory is taken. Each match calls notifyDataSetChanged, so two stories with
     * the same id cause two refreshes, and no match changes nothing.
     */
    public void updateStory(Story updatedStory) {
        for (Story story : stories) {
            if (story.getId() == updatedStory.getId()) {
                story.setFavorite(updatedStory.isFavorite());
                notifyDataSetChanged();
            }
        }
    }

    /**
     * A favorite story shows the heart drawable and "Liked"; any other shows heart2 and "Like".
     */
    private void bindLikeState(FeedItemHolder holder, Story story) {
        if (story.isFavorite()) {
            holder.heartView.setImageResource(R.drawable.heart);
            holder.likeTextView.setText("Liked");
        } else {
            holder.heartView.setImageResource(R.drawable.heart2);
            holder.likeTextView.setText("Like");
        }
    }

    @Override
    public View getHeaderView(int pos, View convertView, ViewGroup viewGroup) {
        FeedHeaderHolder holder;
        if (convertView == null) { // if it's not recycled, initialize some attributes
            holder = new FeedHeaderHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_feed_row_header, viewGroup, false);

            holder.usernameView = (TextView) convertView.findViewById(R.id.view_feed_username_textview);
            holder.likeCounterView = (TextView) convertView.findViewById(R.id.view_feed_likecounter_textview);
            holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.view_feed_avatar_imageview);
            holder.timeView = (TextView) convertView.findViewById(R.id.view_feed_time_textview);
            holder.likeCounterLayout = (LinearLayout) convertView.findViewById(R.id.view_feed_likecounter_layout);
            convertView.setTag(holder);
        } else {
            holder = (FeedHeaderHolder) convertView.getTag();
        }
        final Story story = stories.get(pos);
        // This clears the same flag as getView, so binding either the header or the row resets it.
        story.setLoaded(false);

        // getUser() must be non-null, because the login is read from it without a check.
        holder.usernameView.setText(story.getUser().getLogin());

        holder.timeView.setText(DateUtils.formatDate(context, story.getCreatedAt()));
        // Making the count a String keeps setText from taking a number as a string resource id.
        holder.likeCounterView.setText("" + story.getFavoritesCount());

        // Both the avatar and the user name lead to onProfileClicked; the like counter goes to
        // onLikeCountClicked.
        holder.avatarView.setOnClickListener(new AvatarClickListener(this, pos));
        holder.usernameView.setOnClickListener(new UsernameClickListener(this, pos));
        holder.likeCounterLayout.setOnClickListener(new LikeCountClickListener(this, pos));

        String avatarUrl = story.getUser().getAvatarUrl();

        //set avatar
        if (avatarUrl != null) {
            // An avatar URL containing "http" loads unchanged; a relative one such as
            // "avatars/7.png" loads as mediaBaseUrl(context) + "avatars/7.png". fit() scales the
            // image to the avatar view's measured size.
            Picasso.with(context).load(avatarUrl.contains("http") ? story.getUser().getAvatarUrl() : BaseApiClient.mediaBaseUrl(context) + story.getUser().getAvatarUrl()).fit().into(holder.avatarView);
        } else {
            // A recycled header must not keep, or still receive, the previous author's picture.
            Picasso.with(context).cancelRequest(holder.avatarView);
            holder.avatarView.setImageResource(R.drawable.shape_placeholder);
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int pos) {
        // Every position gets its own header id, so no two stories share a header and each item
        // has its own header above it.
        return pos;
    }
}
