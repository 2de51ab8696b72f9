/*
 * Caches a feed header's child views in its tag, so recycled headers skip the findViewById
 * lookups.
 */
package io.inspace.lappsy.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;

class FeedHeaderHolder {
    TextView usernameView;
    TextView likeCounterView;
    RoundedImageView avatarView;
    TextView timeView;
    LinearLayout likeCounterLayout;
}
