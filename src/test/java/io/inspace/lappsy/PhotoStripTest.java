package io.inspace.lappsy;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

import io.inspace.lappsy.utils.cache.ImageCache;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PhotoStripTest extends StoryTestBase {

    /** Long-presses the photo at x in the strip, drags it to (toX, dy higher or lower) and lets go. */
    private void drag(int x, int toX, int dy) {
        View strip = activity.findViewById(R.id.fragment_camera_horizontal_listview);
        int y = strip.getHeight() - 20;
        int[][] moves = {{MotionEvent.ACTION_DOWN, x, y}, {MotionEvent.ACTION_MOVE, (x + toX) / 2, y + dy / 2},
                {MotionEvent.ACTION_MOVE, toX, y + dy}, {MotionEvent.ACTION_UP, toX, y + dy}};
        for (int[] move : moves) {
            strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], move[1], move[2], 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(move[0] == MotionEvent.ACTION_MOVE ? 0 : 600));
        }
    }

    @Test
    public void dragReordersTheUploadOrderAndDragOutRemoves() throws Exception {
        openCamera();
        shoot(3);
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
}
