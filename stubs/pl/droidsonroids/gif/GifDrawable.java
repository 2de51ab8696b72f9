/*
 * Stand-in for android-gif-drawable (pl.droidsonroids.gif). The library is served, but its native
 * decoder does not load on this host, so this plain-Java stand-in decodes the GIF itself. Only the
 * members the app uses; not the library's code.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.IOException;

/**
 * An animated GIF: it plays from the start as soon as it is drawn, frame after frame with each
 * frame's delay, looping. One frame is held in memory at a time.
 */
public class GifDrawable extends Drawable implements Runnable {

    /** Used for frames that give no delay, as browsers do. */
    private static final int DEFAULT_DELAY_MS = 100;

    private final GifDecoder decoder;
    private final Bitmap frameBitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private boolean scheduled;

    public GifDrawable(byte[] bytes) throws IOException {
        decoder = new GifDecoder(bytes);
        frameBitmap = Bitmap.createBitmap(decoder.getWidth(), decoder.getHeight(), Bitmap.Config.ARGB_8888);
        showNextFrame();
    }

    private void showNextFrame() {
        int[] pixels = decoder.advance();
        frameBitmap.setPixels(pixels, 0, decoder.getWidth(), 0, 0, decoder.getWidth(), decoder.getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(frameBitmap, null, getBounds(), paint);
        if (!scheduled && decoder.getFrameCount() > 1) {
            scheduled = true;
            int delay = decoder.getDelay(decoder.getCurrentFrameIndex());
            scheduleSelf(this, SystemClock.uptimeMillis() + (delay > 0 ? delay : DEFAULT_DELAY_MS));
        }
    }

    /**
     * Moves to the next frame when the current frame's delay has passed.
     */
    @Override
    public void run() {
        scheduled = false;
        showNextFrame();
        invalidateSelf();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            scheduled = false;
            unscheduleSelf(this);
        } else if (changed) {
            invalidateSelf();
        }
        return changed;
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
