package io.inspace.lappsy;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Map;

import io.inspace.lappsy.fragments2.CameraFragment;
import io.inspace.lappsy.utils.cache.ImageCache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FilterStepTest extends StoryTestBase {
    /** How many times the shown frame changes within the given time. */
    private int frameChanges(long millis) throws Exception {
        ImageView frame = (ImageView) step.findViewById(R.id.view_animated_imageview);
        Map<Object, Boolean> seen = new IdentityHashMap<>();
        Drawable last = frame.getDrawable();
        int changes = 0;
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(5)) {
            waitFor(() -> true);
            if (frame.getDrawable() != last) {
                last = frame.getDrawable();
                seen.put(((BitmapDrawable) last).getBitmap(), true);
                changes++;
            }
        }
        assertEquals(2, seen.size());
        return changes;
    }

    @Test
    public void nextNeedsTwoPhotosThenFramesAnimateAtTheChosenDelay() throws Exception {
        openCamera();
        shoot(1);
        menu(R.id.action_next);
        assertTrue(windowShows(activity, "Story must have at least 2 photos"));
        assertTrue(activity.getFragmentManager().findFragmentByTag("currentFragment") instanceof CameraFragment);
        openFilterStep();
        assertEquals("200ms", ((TextView) step.findViewById(R.id.fragment_preview_timeinterval_textview)).getText().toString());
        assertEquals("20ms", delay(0));
        assertTrue(frameChanges(1500) >= 5);
        assertEquals("1.5s", delay(1480));
        assertEquals("2.0s", delay(1980));
        frameChanges(2500);
        assertTrue(frameChanges(4500) <= 3);
    }

    @Test
    public void aFilterWritesTheFramesUsedAndNoneGoesBackToTheOriginals() throws Exception {
        openCamera();
        openFilterStep();
        byte[] original = ImageCache.getInstance().loadBytesAt(0);
        choose("Sepia");
        choose("Ansel");
        assertEquals(Arrays.asList("f_1.png", "f_2.png"), ReflectionHelpers.getField(ImageCache.getInstance(), "favoritePaths"));
        assertTrue(ReflectionHelpers.<Boolean>getField(ImageCache.getInstance(), "favoritesMode"));
        File filtered = new File(app().getCacheDir(), "f_1.png");
        assertArrayEquals(Files.readAllBytes(filtered.toPath()), ImageCache.getInstance().loadBytesAt(0));
        choose("None");
        assertFalse(ReflectionHelpers.<Boolean>getField(ImageCache.getInstance(), "favoritesMode"));
        assertEquals(2, ImageCache.getInstance().getCount());
        assertArrayEquals(original, ImageCache.getInstance().loadBytesAt(0));
    }
}
