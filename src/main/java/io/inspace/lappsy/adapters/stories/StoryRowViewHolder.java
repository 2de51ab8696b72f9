/*
 * Holds a profile row's four views, which are found once at inflation and kept as the row's tag.
 */
package io.inspace.lappsy.adapters.stories;

import android.widget.ImageView;
import android.widget.TextView;

class StoryRowViewHolder {
    ImageView previewView;
    TextView descriptionView;
    TextView likesView;
    TextView dateView;
}
