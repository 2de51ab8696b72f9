/*
 * Stand-in for android-gif-drawable (pl.droidsonroids.gif). The library is served, but its native
 * decoder does not load on this host, so this plain-Java stand-in decodes the GIF itself. Only the
 * members the app uses; not the library's code.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows a GifDrawable (set with setImageDrawable); the drawable animates itself
 * through the view's drawable callback.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
