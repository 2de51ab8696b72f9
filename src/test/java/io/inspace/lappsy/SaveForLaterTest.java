/*
 * Tests the Save? dialog shown when leaving the camera step with photos. Yes writes the photo
 * names to BitmapPathStore, and a later visit with a new ImageCache loads them back; no deletes
 * the files and the names. Two further tests check that a restore keeps the photos already in
 * progress, and that it waits while the cache's monitor is held.
 */
package io.inspace.lappsy;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import io.inspace.lappsy.utils.cache.BitmapPathStore;
import io.inspace.lappsy.utils.cache.ImageCache;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SaveForLaterTest extends StoryTestBase {

    /** Back from the camera step with photos: answers the Save? dialog. */
    private void backAndAnswer(int button) throws Exception {
        // With photos in the strip, back asks Save? instead of leaving at once.
        activity.onBackPressed();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Save?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        waitFor(() -> true);
        // Both answers close the camera screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void yesKeepsThePhotosForTheNextVisit() throws Exception {
        openCamera();
        shoot(2);
        backAndAnswer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("1.png", "2.png"), BitmapPathStore.loadPaths());

        // Dropping the singleton loses the in-memory strip, so the photos can only come back from
        // the saved names.
        ReflectionHelpers.setStaticField(ImageCache.class, "instance", null); // the next visit, in a new process
        openCamera();
        waitFor(() -> count().equals("2/30"));
        assertEquals(Arrays.asList("1.png", "2.png"), paths());
        menu(R.id.action_remove); // clears the strip, the files and the saved names
        assertEquals("0/30", count());
        assertTrue(paths().isEmpty());
        // Files and names are removed in the background, so their absence is polled for.
        waitFor(() -> !stored("1.png") && !stored("2.png") && BitmapPathStore.loadPaths().isEmpty());
    }

    @Test
    public void aSavedStoryDoesNotReplaceTheOneInProgress() throws Exception {
        openCamera();
        shoot(2);
        backAndAnswer(DialogInterface.BUTTON_POSITIVE);
        openCamera();
        shoot(1);
        // The 2 saved photos and the 1 just shot are both present now; rebuilding must keep all
        // three rather than reload only the saved two.
        openCamera(); // the screen is built again, e.g. when the phone is turned
        // Gives any background restore time to run before the check.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(Arrays.asList("1.png", "2.png", "3.png"), paths());
        assertEquals("3/30", count());
    }

    @Test
    public void aSavedStoryIsPutBackOnlyWhileNothingReadsTheCache() throws Exception {
        BitmapPathStore.savePaths(Arrays.asList("1.png", "2.png"));
        ImageCache cache = ImageCache.getInstance();
        synchronized (cache) { // as while the strip or the animation reads the cache
            cache.loadPathsAsync(app(), null);
            // While this block holds the cache's monitor, the restore cannot write names. The wait
            // ends when paths appear, which fails the next assert, or when cacheWorkerWaits
            // reports the restoring thread blocked.
            waitFor(() -> !paths().isEmpty() || cacheWorkerWaits());
            assertTrue(paths().isEmpty());
        }
        // Once the monitor is released, the blocked restore finishes and puts both names back.
        waitFor(() -> paths().equals(Arrays.asList("1.png", "2.png")));
    }

    @Test
    public void noDiscardsThePhotos() throws Exception {
        openCamera();
        shoot(2);
        backAndAnswer(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> !stored("1.png") && !stored("2.png") && paths().isEmpty());
        // No answer of no leaves names for a later visit.
        assertTrue(BitmapPathStore.loadPaths().isEmpty());
        openCamera();
        // The next visit starts with an empty strip.
        assertEquals("0/30", count());
    }
}
