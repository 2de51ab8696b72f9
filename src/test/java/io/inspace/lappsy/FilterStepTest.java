/*
 * Tests the step after the camera, where frames animate and filters apply, together with the image
 * cache behind it. The story is built with the camera helpers, and the test then watches the
 * animated ImageView by polling its drawable while idling the main looper. The animation's pace
 * and frame order are read from drawable changes, each frame told apart by its bitmap identity or
 * by its pixel colour. Filter tests inspect the cache's private fields to check which files frames
 * are read from, and that a filter waits while another thread holds the cache's monitor.
 */
package io.inspace.lappsy;

import android.graphics.*;
import android.graphics.drawable.*;
import android.widget.*;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import io.inspace.lappsy.fragments2.CameraFragment;
import io.inspace.lappsy.utils.cache.ImageCache;

import static org.junit.Assert.*;

public class FilterStepTest extends StoryTestBase {

    /** How many times the shown frame changes within the given time; both frames must show. */
    private int frameChanges(long millis) throws Exception {
        // Drawables are compared by identity: a new drawable object counts as one change. Each
        // change records its bitmap in an identity set, so the two photos must show as exactly two
        // distinct bitmaps.
        ImageView frame = (ImageView) step.findViewById(R.id.view_animated_imageview);
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        Drawable last = frame.getDrawable();
        int changes = 0;
        // Each pass sleeps 5 ms and idles the main looper, so posted frame switches run.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(5)) {
            waitFor(() -> true);
            if (frame.getDrawable() != last) {
                last = frame.getDrawable();
                seen.add(((BitmapDrawable) last).getBitmap());
                changes++;
            }
        }
        assertEquals(2, seen.size());
        return changes;
    }

    @Test
    public void nextNeedsTwoPhotosThenFramesAnimateAtTheChosenDelay() throws Exception {
        openCamera();
        // With a single photo, Next shows an alert and the camera fragment stays current.
        shoot(1);
        menu(R.id.action_next);
        assertTrue(windowShows(activity, "Story must have at least 2 photos"));
        assertTrue(activity.getFragmentManager().findFragmentByTag("currentFragment") instanceof CameraFragment);
        openFilterStep();
        // The delay label reads 200ms before anything is chosen.
        assertEquals("200ms", ((TextView) step.findViewById(R.id.fragment_preview_timeinterval_textview)).getText().toString());
        // These are the labels expected after each value passed to delay: 0 reads as 20ms, 1480 as
        // 1.5s and 1980 as 2.0s.
        assertEquals("20ms", delay(0));
        assertEquals("1.5s", delay(1480));
        assertEquals("2.0s", delay(1980));
        // This first run only checks that both frames show while the new delay takes over; its
        // count is not used.
        frameChanges(2500);
        // At the last delay chosen, 2.0s, a 4.5 s window allows at most three changes.
        assertTrue(frameChanges(4500) <= 3); // at 200 ms it would be about 20
    }

    @Test
    public void aRestoredStoryPlaysItsFramesInOrderFromTheFirstCycle() throws Exception {
        openCamera();
        shoot(5);
        ImageCache cache = ImageCache.getInstance();
        for (int i = 1; i <= 5; i++) { // frame i is a solid grey of level 40 * i
            Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.rgb(40 * i, 40 * i, 40 * i));
            // The five frames are saved under the names 1.png to 5.png.
            cache.saveBitmap(app(), frame, i + ".png");
        }
        cache.saveToDatabase(); // kept for later, as the Save? dialog's Yes does
        ReflectionHelpers.setStaticField(ImageCache.class, "instance", null); // the next visit, in a new process
        openCamera();
        // Waits until the camera screen, reopened with a fresh cache, counts the five restored
        // frames.
        waitFor(() -> count().equals("5/30"));
        openFilterStep();
        ImageView view = (ImageView) step.findViewById(R.id.view_animated_imageview);
        List<Integer> shown = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end; Thread.sleep(5)) {
            waitFor(() -> true);
            Drawable drawable = view.getDrawable();
            // The frame number is the red level divided by 40, so a red of 120 gives frame 3. A
            // missing drawable gives 0 and is skipped.
            int frame = drawable == null ? 0 : Color.red(((BitmapDrawable) drawable).getBitmap().getPixel(0, 0)) / 40;
            // Repeated readings of the same frame are kept once, so the list holds the order of
            // changes.
            if (frame > 0 && (shown.isEmpty() || shown.get(shown.size() - 1) != frame)) shown.add(frame);
        }
        // Six or more entries mean the animation has wrapped from frame 5 back to frame 1 at least
        // once.
        assertTrue(shown.toString(), shown.size() >= 6);
        for (int i = 1; i < shown.size(); i++) {
            // Each frame must be followed by the next one, and frame 5 by frame 1 (5 % 5 + 1 = 1).
            assertEquals(shown.toString(), shown.get(i - 1) % 5 + 1, (int) shown.get(i));
        }
    }

    @Test
    public void aFilterChangesTheFramesOnlyWhileNothingReadsTheCache() throws Exception {
        ImageCache cache = ImageCache.getInstance();
        for (int i = 0; i < 2; i++) cache.addBitmap(app(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), null);
        cache.reloadFrom(app());
        cache.processBitmaps(R.integer.sepia, null);
        // Waits until the sepia pass has finished and the cache reads from its filtered files.
        waitFor(() -> cache.getCount() == 2 && ReflectionHelpers.<Boolean>getField(cache, "favoritesMode"));
        // Holding the cache's monitor here stands for a reader that is using the frames.
        synchronized (cache) { // as while the animation or the send step reads the cache
            cache.processBitmaps(R.integer.ansel, null);
            waitFor(() -> cacheWorkerWaits() || !ReflectionHelpers.getField(cache, "processing").equals(true));
            // While the monitor is held, the frames are still read from the files the sepia pass
            // wrote.
            assertEquals(Arrays.asList("f_1.png", "f_2.png"), ReflectionHelpers.getField(cache, "favoritePaths"));
        }
        // Once the monitor is released, the pending filter finishes and the cache still holds two
        // frames.
        waitFor(() -> !ReflectionHelpers.<Boolean>getField(cache, "processing") && cache.getCount() == 2);
    }

    @Test
    public void aFilterWritesTheFramesUsedAndNoneGoesBackToTheOriginals() throws Exception {
        openCamera();
        openFilterStep();
        ImageCache cache = ImageCache.getInstance();
        // These are the unfiltered bytes of frame 0, taken before any filter runs.
        byte[] original = cache.loadBytesAt(0);
        choose("Sepia");
        choose("Ansel");
        // After two filters there are still only two filtered files, f_1.png and f_2.png, which
        // the second filter rewrote.
        assertEquals(Arrays.asList("f_1.png", "f_2.png"), ReflectionHelpers.getField(cache, "favoritePaths"));
        assertTrue(ReflectionHelpers.<Boolean>getField(cache, "favoritesMode"));
        // Frame 0 is now read from f_1.png in the cache directory.
        assertArrayEquals(Files.readAllBytes(new File(app().getCacheDir(), "f_1.png").toPath()), cache.loadBytesAt(0));
        choose("None");
        assertFalse(ReflectionHelpers.<Boolean>getField(cache, "favoritesMode"));
        assertEquals(2, cache.getCount());
        // Choosing None leaves favorites mode, and frame 0 gives back its original bytes.
        assertArrayEquals(original, cache.loadBytesAt(0));
    }
}
