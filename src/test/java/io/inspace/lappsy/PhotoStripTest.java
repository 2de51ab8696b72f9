/*
 * Drives the camera screen's photo strip, a DynamicListView, with synthetic touch events after
 * shooting photos. A long press followed by moves drags a photo. Dropping it on another slot
 * reorders both the names and the cached bytes, and dragging it well above the strip removes it.
 * Further tests release a held photo after the strip has scrolled, and swipe a strip set lower in
 * its layout. touch advances the main looper after each event, so long-press timers fire.
 */
package io.inspace.lappsy;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import io.inspace.lappsy.utils.cache.ImageCache;
import io.inspace.lappsy.views.photolist.DynamicListView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PhotoStripTest extends StoryTestBase {

    /** Long-presses the photo at x in the strip, drags it to (toX, dy higher or lower) and lets go. */
    private void drag(int x, int toX, int dy) {
        View strip = activity.findViewById(R.id.fragment_camera_horizontal_listview);
        // 20 px above the strip's bottom edge lands on the photos.
        int y = strip.getHeight() - 20;
        // A long press, a move halfway, a move to the target, then the lift there.
        touch(600, new int[][]{{MotionEvent.ACTION_DOWN, x, y}, {MotionEvent.ACTION_MOVE, (x + toX) / 2, y + dy / 2},
                {MotionEvent.ACTION_MOVE, toX, y + dy}, {MotionEvent.ACTION_UP, toX, y + dy}});
    }

    /** Each {action, x, y} on the strip; a press or lift is held for the given time (600 ms: a long press). */
    private void touch(int holdMillis, int[]... moves) {
        View strip = activity.findViewById(R.id.fragment_camera_horizontal_listview);
        for (int[] move : moves) {
            // Coordinates are relative to the strip, since the event goes straight to its
            // dispatchTouchEvent; down and event times are both 0.
            strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], move[1], move[2], 0));
            // Moves pass no time; a press or lift is held for holdMillis, so 600 ms lets a long
            // press fire while 0 does not.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(move[0] == MotionEvent.ACTION_MOVE ? 0 : holdMillis));
        }
    }

    @Test
    public void dragReordersTheUploadOrderAndDragOutRemoves() throws Exception {
        openCamera();
        shoot(3);
        // Width of one photo slot in pixels, used to aim at slot centres.
        int width = Math.round(activity.getResources().getDimension(R.dimen.view_horiziontal_photo_list_imagesize));
        // Bytes of the second photo, kept to check that the cache moves with the names.
        byte[] second = ImageCache.getInstance().loadBytesAt(1);

        // From the centre of slot 0 to 10 px past the centre of slot 1, which swaps the first two:
        // 1,2,3 becomes 2,1,3.
        drag(width / 2, width + width / 2 + 10, 0);
        assertEquals(Arrays.asList("2.png", "1.png", "3.png"), paths());
        assertArrayEquals(second, ImageCache.getInstance().loadBytesAt(0));

        // The photo in slot 2 (3.png) is dragged straight up 150 px, off the strip, which removes
        // it.
        drag(2 * width + width / 2, 2 * width + width / 2, -150);
        // The file is deleted in the background, so its absence is polled for.
        waitFor(() -> !stored("3.png"));
        assertEquals(Arrays.asList("2.png", "1.png"), paths());
        assertEquals("2/30", count());
        // The drop area shown during the drag is hidden again after the drop.
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_camera_droparea_textview).getVisibility());

        int y = activity.findViewById(R.id.fragment_camera_horizontal_listview).getHeight() - 20;
        // A long press lifted in place must leave the order unchanged.
        touch(600, new int[]{MotionEvent.ACTION_DOWN, width / 2, y}, new int[]{MotionEvent.ACTION_UP, width / 2, y}); // held, not moved
        assertEquals(Arrays.asList("2.png", "1.png"), paths());
    }

    @Test
    public void aDraggedPhotoScrolledOffTheStripIsDroppedWhereTheFingerLifts() throws Exception {
        openCamera();
        shoot(8);
        DynamicListView strip = (DynamicListView) activity.findViewById(R.id.fragment_camera_horizontal_listview);
        int x = strip.getWidth() / 2, y = strip.getHeight() - 20;
        // A long press in the middle and a move in place start the drag without moving the photo.
        touch(600, new int[]{MotionEvent.ACTION_DOWN, x, y}, new int[]{MotionEvent.ACTION_MOVE, x, y});
        // A negative distance scrolls the strip back toward its start over 100 ms.
        strip.smoothScrollBy(-strip.getWidth(), 100); // the strip scrolls on under the held photo
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(600, new int[]{MotionEvent.ACTION_UP, x, y});
        // The hover image is cleared after the lift, even though the slot under the finger
        // changed.
        assertNull(ReflectionHelpers.getField(strip, "dragDrawable")); // the hover is gone
        // No photo is lost or duplicated by the drop.
        assertEquals(8, paths().size());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_camera_droparea_textview).getVisibility());
    }

    @Test
    public void aStripSetLowerInItsLayoutScrollsUnderTheFinger() throws Exception {
        openCamera();
        shoot(6);
        DynamicListView strip = (DynamicListView) activity.findViewById(R.id.fragment_camera_horizontal_listview);
        ((ViewGroup.MarginLayoutParams) strip.getLayoutParams()).topMargin = 100;
        strip.requestLayout();
        waitFor(() -> strip.getTop() == 100);
        int first = strip.getFirstVisiblePosition(), y = strip.getHeight() - 20; // on the photos
        // With no hold time no long press fires, so the moves are a 200 px swipe to the right.
        touch(0, new int[]{MotionEvent.ACTION_DOWN, 20, y}, new int[]{MotionEvent.ACTION_MOVE, 120, y},
                new int[]{MotionEvent.ACTION_MOVE, 220, y}, new int[]{MotionEvent.ACTION_UP, 220, y});
        // A swipe to the right brings earlier photos into view.
        assertTrue(strip.getFirstVisiblePosition() < first);
        assertFalse(shadowOf(camera()).hasRequestedAutoFocus()); // touches on the photos do not focus
    }
}
