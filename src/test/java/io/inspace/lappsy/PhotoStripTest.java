package io.inspace.lappsy;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import io.inspace.lappsy.utils.cache.ImageCache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoStripTest extends StoryTestBase {
    private View strip;

    /** Long-presses the photo at x, drags it to (toX, y + dy) and lets go. */
    private void drag(int x, int toX, int dy) throws Exception {
        int y = strip.getHeight() - 20;
        touch(MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        touch(MotionEvent.ACTION_MOVE, (x + toX) / 2, y + dy / 2);
        touch(MotionEvent.ACTION_MOVE, toX, y + dy);
        touch(MotionEvent.ACTION_UP, toX, y + dy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean stored(String name) {
        return new File(app().getCacheDir(), name).exists();
    }

    @Test
    public void dragReordersTheUploadOrderAndDragOutRemoves() throws Exception {
        openCamera();
        shoot(3);
        strip = activity.findViewById(R.id.fragment_camera_horizontal_listview);
        int width = Math.round(activity.getResources().getDimension(R.dimen.view_horiziontal_photo_list_imagesize));
        byte[] second = ImageCache.getInstance().loadBytesAt(1);

        drag(width / 2, width + width / 2 + 10, 0);
        assertEquals(Arrays.asList("2.png", "1.png", "3.png"), paths());
        assertArrayEquals(second, ImageCache.getInstance().loadBytesAt(0));

        drag(2 * width + width / 2, 2 * width + width / 2, -150);
        waitFor(() -> !stored("3.png"));
        assertEquals(Arrays.asList("2.png", "1.png"), paths());
        assertEquals("2/30", count());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_camera_droparea_textview).getVisibility());
    }

    @Test
    public void removeAllClearsTheStripAndItsFiles() throws Exception {
        openCamera();
        shoot(2);
        menu(R.id.action_remove);
        assertEquals("0/30", count());
        assertTrue(paths().isEmpty());
        waitFor(() -> !stored("1.png") && !stored("2.png"));
        shoot(1);
        assertEquals(Arrays.asList("1.png"), paths());
        assertFalse(stored("2.png"));
    }
}
