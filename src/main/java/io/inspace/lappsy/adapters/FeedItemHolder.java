/*
 * Caches a feed row's child views, found once at inflation and kept in the tag.
 * PreviewClickListener also holds it so it can pass the row's preview view when tapped.
 */
package io.inspace.lappsy.adapters;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.inspace.lappsy.views.loader.LoaderView;

import pl.droidsonroids.gif.GifImageView;

class FeedItemHolder {
    GifImageView previewView;
    LinearLayout likeLayout;
    LinearLayout shareLayout;
    TextView messageView;
    LoaderView previewLoader;
    ImageView heartView;
    TextView likeTextView;
    ImageButton violationButton;
}
