/*
 * Tests picking photos from the gallery screen against a fake media store. MediaRows is registered
 * under the "media" authority and serves image rows. openGallery taps the camera screen's
 * multistory button, keeps the intent started for a result, and waits until the grid holds the
 * expected rows. Taps pick rows, and the action_settings item finishes the gallery. Its result is
 * then fed back to the camera screen, which loads the picks into the strip. One test holds
 * background decoding behind a latch, one records decode sample sizes through a BitmapFactory
 * shadow, and one checks the 30-pick limit.
 */
package io.inspace.lappsy;

import android.content.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.*;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.GridView;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowNativeBitmapFactory;
import org.robolectric.util.reflector.*;

import java.io.*;
import java.util.*;
import java.util.concurrent.CountDownLatch;

import io.inspace.lappsy.activities.PictureGalleryActivity_;
import io.inspace.lappsy.model.Picture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

public class GalleryPickTest extends StoryTestBase {
    /**
     * Notice shown while picked photos are still decoding; the first test waits for it to appear
     * and later for it to disappear.
     */
    private static final String LOADING = "You can't modify photos until all of them are loaded";

    /** The device's media store: image rows (file path, date added), answered in the order asked for. */
    public static class MediaRows extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) makes an in-memory database, so each provider set up for a
         * test starts with an empty images table.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        public boolean onCreate() { db.execSQL("CREATE TABLE images (_data TEXT, date_added INTEGER)"); return true; }
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The caller's columns, selection and sort order go straight to the table, so the
            // order the gallery shows comes from the order clause it passes.
            return db.query("images", columns, where, args, null, null, order);
        }
        /**
         * Values are bound as arguments, so a path with quotes in it is stored as given.
         */
        void add(String path, long added) { db.execSQL("INSERT INTO images VALUES (?, ?)", new Object[]{path, added}); }
        /**
         * The remaining ContentProvider methods return null or 0 without touching the table.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** Decodes as usual and keeps the sample size of each whole decode of a file. */
    @Implements(value = BitmapFactory.class, callNativeMethodsByDefault = true)
    public static class SampledDecodes extends ShadowNativeBitmapFactory {
        /**
         * Static, so entries from earlier decodes stay in it; the test clears it just before the
         * decode it measures.
         */
        static final List<Integer> sampleSizes = new ArrayList<>();

        @Implementation
        protected static Bitmap decodeFile(String path, BitmapFactory.Options options) {
            // Bounds-only decodes read the size without pixels, so only whole decodes are
            // recorded; null options carry no sample size.
            if (options != null && !options.inJustDecodeBounds) sampleSizes.add(options.inSampleSize);
            // The reflector's @Direct call runs the real BitmapFactory.decodeFile instead of this
            // shadow, so the decode is not recorded twice and does not recurse.
            return reflector(Decoder.class).decodeFile(path, options);
        }

        @ForType(BitmapFactory.class)
        interface Decoder {
            @Static @Direct Bitmap decodeFile(String path, BitmapFactory.Options options);
        }
    }

    private final MediaRows media = Robolectric.setupContentProvider(MediaRows.class, "media");
    private PictureGalleryActivity_ gallery;
    private GridView grid;

    /**
     * Writes a 640x480 JPEG with the given top and bottom colours into the files dir, then stamps
     * its EXIF orientation so the loader has to turn it.
     */
    private String photo(String name, int top, int bottom, int orientation) throws Exception {
        File file = new File(app().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(640, 480, top, bottom));
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file.getPath();
    }

    private Intent openGallery(int rows) throws Exception {
        openCamera();
        activity.findViewById(R.id.fragment_camera_multistory_button).performClick();
        // The request intent is kept so the gallery's result can be delivered against it later
        // with receiveResult.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        gallery = next(activity);
        grid = (GridView) gallery.findViewById(R.id.fragment_picture_gallery_gridview);
        // Rows arrive asynchronously from the provider, so the grid is polled until it holds the
        // expected count.
        waitFor(() -> grid.getAdapter().getCount() == rows);
        return request;
    }

    private void tap(int... positions) throws Exception {
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible position; the position doubles as the item id.
        for (int i : positions) grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, i);
        waitFor(() -> true);
    }

    private Picture row(int position) {
        return (Picture) grid.getAdapter().getItem(position);
    }

    @Test
    public void pickedPhotosLoadIntoTheStripTurnedUpright() throws Exception {
        String turned = photo("turned.jpg", Color.RED, Color.BLUE, ExifInterface.ORIENTATION_ROTATE_90);
        String upright = photo("upright.jpg", Color.GREEN, Color.YELLOW, ExifInterface.ORIENTATION_NORMAL);
        media.add(upright, 100);
        media.add(turned, 300);
        Intent request = openGallery(2);
        // turned was added with date 300 and upright with 100, so turned is at position 0.
        assertEquals(turned, row(0).getPath()); // newest first
        tap(0, 1);
        shadowOf(gallery).clickMenuItem(R.id.action_settings);
        assertTrue(gallery.isFinishing());

        // Each task passed to the executor first blocks on this latch, so the notice stays up
        // until countDown.
        CountDownLatch loading = new CountDownLatch(1); // holds the background decoding until the notice is seen
        BackgroundExecutor.setExecutor(task -> BackgroundExecutor.DEFAULT_EXECUTOR.execute(() -> {
            try {
                loading.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            task.run();
        }));
        try {
            shadowOf(activity).receiveResult(request, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
            waitFor(() -> windowShows(activity, LOADING));
        } finally {
            loading.countDown();
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        }
        // "2/30" is the strip's count of photos against its maximum of 30.
        waitFor(() -> paths().size() == 2 && count().equals("2/30") && !windowShows(activity, LOADING));
        List<String> frames = new ArrayList<>();
        for (String name : paths()) {
            Bitmap frame = BitmapFactory.decodeFile(new File(app().getCacheDir(), name).getPath());
            assertEquals(540, frame.getWidth());
            // Rotating 90° clockwise moves a photo's top edge to the right. Turned's red top
            // should therefore sit at x=530 and its blue bottom at x=10. The upright photo keeps
            // green at y=10 and yellow at y=530.
            frames.add(near(frame.getPixel(10, 270), Color.BLUE) && near(frame.getPixel(530, 270), Color.RED) ? "turned upright"
                    : near(frame.getPixel(270, 10), Color.GREEN) && near(frame.getPixel(270, 530), Color.YELLOW) ? "upright" : "?");
        }
        // Sorting makes the check independent of the order of paths(); "turned upright" sorts
        // before "upright".
        frames.sort(null);
        assertEquals(Arrays.asList("turned upright", "upright"), frames);
    }

    @Test
    @Config(shadows = SampledDecodes.class)
    public void aLargePhotoIsDecodedNoLargerThanTheStripNeeds() throws Exception {
        File large = new File(app().getFilesDir(), "large.jpg");
        java.nio.file.Files.write(large.toPath(), jpeg(2160, 1620, Color.RED, Color.BLUE));
        media.add(large.getPath(), 100);
        Intent request = openGallery(1);
        tap(0);
        shadowOf(gallery).clickMenuItem(R.id.action_settings);
        // The list is static and may hold decodes from the gallery grid, so it is emptied right
        // before the strip loads the pick.
        SampledDecodes.sampleSizes.clear();
        shadowOf(activity).receiveResult(request, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        waitFor(() -> paths().size() == 1 && count().equals("1/30"));
        // Sample size 2 turns 2160x1620 into 1080x810; size 4 would give 540x405, too short for
        // 540, so exactly one whole decode at 2 is expected.
        assertEquals(Arrays.asList(2), SampledDecodes.sampleSizes); // 1080x810, still covering 540x540
    }

    @Test
    public void thirtyPicksAtMostAndAPickCanBeUndone() throws Exception {
        // The 31 paths never exist on disk; this test only picks and unpicks, and nothing decodes
        // them.
        for (int i = 0; i < 31; i++) media.add("/sdcard/DCIM/" + i + ".jpg", i);
        openGallery(31);
        for (int i = 0; i < 30; i++) tap(i);
        tap(30);
        assertTrue(windowShows(gallery, "Your story has maximum number of photos. Remove some of them to add new ones"));
        assertFalse(row(30).isPicked());
        // Unpicking row 0 frees a slot, so the following tap on row 30 is accepted.
        tap(0, 30);
        assertTrue(!row(0).isPicked() && row(30).isPicked());
        shadowOf(gallery).clickMenuItem(R.id.action_settings);
        // The result intent carries the picked pictures as a parcelable list under "pictures".
        assertEquals(30, shadowOf(gallery).getResultIntent().getParcelableArrayListExtra("pictures").size());
    }

    /**
     * Sums the red and blue differences, with a tolerance of 60 for JPEG noise. Pure red against
     * pure blue differs by 510, green against yellow by 255 in red alone; green is skipped because
     * green and yellow share it.
     */
    private static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) + Math.abs(Color.blue(color) - Color.blue(expected)) < 60;
    }
}
