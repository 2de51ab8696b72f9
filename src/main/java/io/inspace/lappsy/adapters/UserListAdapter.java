/*
 * Builds one list row per User, showing the full name, the "@"-prefixed login, the avatar and a
 * follow toggle, and sends taps to the UserActionListener given through setListener. Name and
 * login taps go to FullNameClickListener and NicknameClickListener, and the button goes to
 * FollowClickListener. Each of these holds this adapter and reads its package-visible listener and
 * context fields at tap time, so a listener set after rows exist still receives taps. The row
 * whose id equals currentUserId has its follow button hidden.
 */
package io.inspace.lappsy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.inspace.lappsy.R;
import io.inspace.lappsy.model.User;
import io.inspace.lappsy.networking.api.BaseApiClient;

import java.util.List;

public class UserListAdapter extends BaseAdapter {

    private List<User> users;
    private int currentUserId;
    /**
     * Package-visible so the click listener classes can read it; FollowClickListener uses it to
     * look up button colours.
     */
    Context context;
    /**
     * Stays null until setListener is called, and while it is null every click listener does
     * nothing.
     */
    UserActionListener listener;

    public UserListAdapter(Context context, List<User> users, int currentUserId) {
        this.users = users;
        this.context = context;
        this.currentUserId = currentUserId;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when the list changes.
        return position;
    }

    public User getUser(int position) {
        return users.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // a new row is inflated on every call; the recycled view is not reused
        View rowView = null;
        if (rowView == null) {
            final User user = users.get(position);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.view_list_users, parent, false);
            TextView fullName = (TextView) rowView.findViewById(R.id.view_list_users_fullname_textview);
            fullName.setOnClickListener(new FullNameClickListener(this, user));
            TextView nickName = (TextView) rowView.findViewById(R.id.view_list_users_nickname_textview);
            nickName.setOnClickListener(new NicknameClickListener(this, user));
            RoundedImageView userPicture = (RoundedImageView) rowView.findViewById(R.id.view_list_users_photo_imageview);
            final Button followButton = (Button) rowView.findViewById(R.id.view_list_users_follow_button);
            followButton.setOnClickListener(new FollowClickListener(this, user, followButton));

            // The own row's button is hidden, but its text and colours are still set below.
            if (user.getId() == currentUserId) {
                followButton.setVisibility(View.GONE);
            }

            // Following maps to "Unfollow", blue text and the unfollow selector; not following
            // maps to "Follow", red text and the follow selector. FollowClickListener repeats this
            // mapping and must stay in step with it.
            followButton.setText(user.isFollowing() ? "Unfollow" : "Follow");
            followButton.setTextColor(user.isFollowing() ? context.getResources().getColor(R.color.blue) : context.getResources().getColor(R.color.red));
            followButton.setBackgroundResource(user.isFollowing() ? R.drawable.selector_unfollow_users_button : R.drawable.selector_follow_users_button);
            fullName.setText(user.getFirstName() + " " + user.getLastName());
            nickName.setText("@" + user.getLogin());
            // An avatar URL containing "http" is used as it is; any other value, such as
            // "/avatars/7.png", has the media host put in front of it.
            Picasso.with(context).load(user.getAvatarUrl().contains("http") ? user.getAvatarUrl() : BaseApiClient.mediaBaseUrl(context) + user.getAvatarUrl()).into(userPicture);
        }

        return rowView;
    }

    public void setListener(UserActionListener listener) {
        this.listener = listener;
    }
}
