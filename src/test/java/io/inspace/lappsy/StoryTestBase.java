package io.inspace.lappsy;

import android.Manifest;
import android.app.*;
import android.graphics.*;
import android.hardware.Camera;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.time.Duration;
import java.util.*;

import io.inspace.lappsy.activities.CameraActivity_;
import io.inspace.lappsy.fragments2.FilterFragment;
import io.inspace.lappsy.model.Filter;
import io.inspace.lappsy.utils.cache.ImageCache;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;
import io.inspace.lappsy.views.camera.CameraPreview;
import it.sephiroth.android.library.widget.HListView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The story wizard on a device with a back (0) and a front (1) camera whose shutter hands over a real JPEG (landscape,
 * top red, bottom blue), keeping all notification texts. Each test starts with a fresh process-wide ImageCache.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StoryTestBase.JpegCamera.class, StoryTestBase.RecordingNotifications.class})
public abstract class StoryTestBase extends AppTestBase {
    static final List<String> notificationTexts = new ArrayList<>();
    ActivityController<CameraActivity_> controller;
    CameraActivity_ activity;
    View step; // the filter step's view, once open

    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(jpeg(640, 480, Color.RED, Color.BLUE), null);
        }
    }

    @Implements(NotificationManager.class)
    public static class RecordingNotifications extends ShadowNotificationManager {
        @Implementation
        protected void notify(String tag, int id, Notification notification) {
            notificationTexts.add(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
            super.notify(tag, id, notification);
        }
    }

    @Before
    public void freshDevice() {
        ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
        notificationTexts.clear();
        Crouton.cancelAllCroutons(); // one left queued by an earlier test would hold back the next
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id; // CAMERA_FACING_BACK, CAMERA_FACING_FRONT
            info.orientation = 90 + 180 * id;
            ShadowCamera.addCameraInfo(id, info);
        }
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        new PreferencesHelper(app()).isFirstTimeInCamera().put(true);
    }

    /** A running preview animation stops on pause; its last loads end. */
    @After
    public void leave() throws Exception {
        if (controller != null) controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the wizard and waits (past the 200 ms reopen delay) until the camera preview is on screen. */
    void openCamera() throws Exception {
        controller = Robolectric.buildActivity(CameraActivity_.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        waitFor(() -> preview() != null && preview().isShown());
    }

    CameraPreview preview() {
        return (CameraPreview) ((ViewGroup) activity.findViewById(R.id.fragment_camera_preview_layout)).getChildAt(0);
    }

    Camera camera() {
        return ReflectionHelpers.getField(preview(), "camera");
    }

    static List<String> paths() {
        return ImageCache.getInstance().getPaths();
    }

    /** Whether a worker thread of the cache waits for the cache's lock (held by the test). */
    static boolean cacheWorkerWaits() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getState() == Thread.State.BLOCKED
                && Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getClassName().startsWith(ImageCache.class.getName() + "$")));
    }

    static boolean stored(String name) {
        return new File(app().getCacheDir(), name).exists();
    }

    String count() {
        return ((TextView) activity.findViewById(R.id.fragment_camera_storycount_textview)).getText().toString();
    }

    /** Presses the shutter n times, each time until the photo is in the strip and counted. */
    void shoot(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            int expected = paths().size() + 1;
            activity.findViewById(R.id.fragment_camera_main_button).performClick();
            waitFor(() -> paths().size() == expected && count().equals(expected + "/30"));
        }
    }

    void menu(int itemId) throws Exception {
        shadowOf(activity).clickMenuItem(itemId);
        waitFor(() -> true);
    }

    /** From the camera step (shooting up to two photos) on to the filter step. */
    void openFilterStep() throws Exception {
        shoot(2 - paths().size());
        menu(R.id.action_next);
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("currentFragment") instanceof FilterFragment);
        step = activity.getFragmentManager().findFragmentByTag("currentFragment").getView();
    }

    String delay(int progress) { // gives the label
        ((SeekBar) step.findViewById(R.id.fragment_preview_seekbar)).setProgress(progress);
        return ((TextView) step.findViewById(R.id.fragment_preview_timeinterval_textview)).getText().toString();
    }

    void choose(String name) throws Exception {
        HListView list = (HListView) step.findViewById(R.id.fragment_preview_filterlist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Filter) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
            }
        }
        waitFor(() -> step.findViewById(R.id.fragment_filter_progressbar).getVisibility() == View.GONE);
    }

    static byte[] jpeg(int width, int height, int top, int bottom) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(bottom);
        Paint paint = new Paint();
        paint.setColor(top);
        new Canvas(bitmap).drawRect(0, 0, width, height / 2f, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** Whether a view in the window (where Crouton adds its own) shows this text. */
    static boolean windowShows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    static boolean shows(View view, String text) {
        boolean shown = view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown();
        for (int i = 0; !shown && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown = shows(((ViewGroup) view).getChildAt(i), text);
        }
        return shown;
    }
}
