/*
 * Binds a list of parsed activities to rows that show the user name, description, formatted time,
 * a type icon, an avatar and a second image. getView reuses recycled rows through an
 * ActivityViewHolder kept in the view's tag, rebinds every field, and gives the row a new
 * ActivityClickListener holding the current activity. Taps then go to storyListener or
 * userListener, whichever that listener chooses, so the one it needs must be set through the
 * setters before the row is tapped.
 */
package io.inspace.lappsy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.makeramen.RoundedImageView;

import io.inspace.lappsy.R;
import io.inspace.lappsy.adapters.listeners.StoryClickListener;
import io.inspace.lappsy.adapters.listeners.UserClickListener;
import io.inspace.lappsy.model.ParsedActivity;
import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.model.User;
import io.inspace.lappsy.networking.api.BaseApiClient;
import io.inspace.lappsy.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter extends BaseAdapter {


    /**
     * The constructor replaces this with the caller's list, kept by reference, so later changes to
     * that list appear after notifyDataSetChanged.
     */
    private List<ParsedActivity> activities = new ArrayList<ParsedActivity>();
    private Context context;

    /**
     * Package-private because ActivityClickListener reads both listeners directly when a row is
     * tapped.
     */
    StoryClickListener storyListener;

    UserClickListener userListener;

    public void setStoryListener(StoryClickListener listener) {
        this.storyListener = listener;
    }

    public void setUserListener(UserClickListener listener) {
        this.userListener = listener;
    }

    /**
     * Overwritten on every getView call, so these hold the story and user of the row bound last,
     * not of any particular visible row.
     */
    Story story = null;

    User user = null;

    @Override
    public Object getItem(int i) {
        return getActivity(i);
    }

    public ActivityListAdapter(Context context, List<ParsedActivity> activities) {
        this.activities = activities;
        this.context = context;
    }

    @Override
    public int getCount() {
        // activities must be non-null, since size() is called on it directly.
        return activities.size();
    }

    public ParsedActivity getActivity(int pos) {
        return activities.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids shift when activities are inserted or removed.
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        ActivityViewHolder viewHolder;
        if (convertView == null) { // if it's not recycled, initialize some attributes
            viewHolder = new ActivityViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_activities_list_row, viewGroup, false);

            viewHolder.usernameView = (TextView) convertView.findViewById(R.id.view_activities_list_username_textview);
            viewHolder.activityTypeView = (TextView) convertView.findViewById(R.id.view_activities_list_activitytype_textview);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.view_activities_list_datewhen_textview);
            viewHolder.activityIconView = (ImageView) convertView.findViewById(R.id.view_activities_list_activity_icon_imageview);
            viewHolder.avatarView = (RoundedImageView) convertView.findViewById(R.id.view_activities_list_avatar_imageview);
            viewHolder.activityImageView = (RoundedImageView) convertView.findViewById(R.id.view_activities_list_activity_imageview);
            // Stored as the tag so the else branch can recover the cached child views when this
            // row is recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ActivityViewHolder) convertView.getTag();
        }

        final ParsedActivity activity = activities.get(pos);
        // DateUtils formats the creation time with the context, and the result is shown as is.
        String dateTime = DateUtils.formatTime(context, activity.getCreatedAt());
        viewHolder.usernameView.setText(activity.getUserName());
        viewHolder.activityTypeView.setText(activity.getDescription());
        viewHolder.dateView.setText(dateTime);
        story = activity.getStoryToPass();
        user = activity.getUserToPass();

        viewHolder.activityIconView.setImageResource(activity.getActivityTypeResId());
        // Both URIs must be non-null because contains is called on them. A value containing "http"
        // is loaded unchanged, while any other, such as "media/7.jpg", is loaded as
        // mediaBaseUrl(context) + "media/7.jpg".
        String activityAvatarUri = activity.getAvatarUri();
        String activityPreviewUri = activity.getActivitySecondImageUrl();
        // These options are built again on every bind: the placeholder shape shows while loading,
        // and loaded bitmaps go to the memory cache.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shape_placeholder).cacheInMemory(true).build();
        //set avatar
        ImageLoader.getInstance().displayImage(activityAvatarUri.contains("http") ? activityAvatarUri : BaseApiClient.mediaBaseUrl(context) + activityAvatarUri, viewHolder.avatarView, imageOptions);
        //set second image
        ImageLoader.getInstance().displayImage(activityPreviewUri.contains("http") ? activityPreviewUri : BaseApiClient.mediaBaseUrl(context) + activityPreviewUri, viewHolder.activityImageView, imageOptions);

        // Replacing the listener on each bind keeps a recycled row from reporting the activity it
        // showed before.
        convertView.setOnClickListener(new ActivityClickListener(this, activity));

        return convertView;
    }

}
