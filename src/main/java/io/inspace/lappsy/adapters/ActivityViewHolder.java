/*
 * Caches an activity row's child views, found once at inflation, so recycled rows skip the
 * findViewById lookups.
 */
package io.inspace.lappsy.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.RoundedImageView;

class ActivityViewHolder {
    TextView usernameView;
    TextView activityTypeView;
    TextView dateView;
    ImageView activityIconView;
    RoundedImageView avatarView;
    RoundedImageView activityImageView;
}
