package io.inspace.lappsy;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.inspace.lappsy.activities.CameraActivity_;
import io.inspace.lappsy.fragments2.FilterFragment;
import io.inspace.lappsy.model.Filter;
import io.inspace.lappsy.model.User;
import io.inspace.lappsy.networking.api.BaseApiClient;
import io.inspace.lappsy.networking.api.SignUpApi;
import io.inspace.lappsy.utils.cache.ImageCache;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;
import io.inspace.lappsy.views.camera.CameraPreview;
import it.sephiroth.android.library.widget.HListView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The story wizard as the dashboard opens it (CameraActivity_), with a device around it: a back camera (0) and a front
 * one (1) whose shutter hands over a real JPEG (a landscape shot, top half red, bottom half blue), and a notification
 * manager that keeps every text it was given. Each test starts with a fresh process-wide ImageCache.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StoryTestBase.JpegCamera.class, StoryTestBase.RecordingNotifications.class})
public abstract class StoryTestBase extends AppTestBase {
    protected static final List<String> notificationTexts = new ArrayList<>();
    protected ActivityController<CameraActivity_> controller;
    protected CameraActivity_ activity;
    /** The view of the filter step, once open. */
    protected View step;

    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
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
        ShadowCamera.addCameraInfo(0, cameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        ShadowCamera.addCameraInfo(1, cameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        new PreferencesHelper(app()).isFirstTimeInCamera().put(true);
    }

    /** Leaves the last screen: a running preview animation stops on pause, and its last loads end. */
    @After
    public void leave() throws Exception {
        if (controller != null) controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Camera.CameraInfo cameraInfo(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        return info;
    }

    /** Opens the wizard and waits (past the 200 ms reopen delay) until the camera preview is on screen. */
    protected CameraActivity_ openCamera() throws Exception {
        controller = Robolectric.buildActivity(CameraActivity_.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        waitFor(() -> preview() != null && preview().isShown());
        return activity;
    }

    protected CameraPreview preview() {
        ViewGroup layout = (ViewGroup) activity.findViewById(R.id.fragment_camera_preview_layout);
        return layout == null || layout.getChildCount() == 0 ? null : (CameraPreview) layout.getChildAt(0);
    }

    protected Camera camera() {
        return ReflectionHelpers.getField(preview(), "camera");
    }

    protected static List<String> paths() {
        return ImageCache.getInstance().getPaths();
    }

    protected String count() {
        return ((TextView) activity.findViewById(R.id.fragment_camera_storycount_textview)).getText().toString();
    }

    /** Presses the shutter n times, each time until the photo is in the strip and counted. */
    protected void shoot(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            int expected = paths().size() + 1;
            activity.findViewById(R.id.fragment_camera_main_button).performClick();
            waitFor(() -> paths().size() == expected && count().equals(expected + "/30"));
        }
    }

    /** Goes on from the camera step (shooting up to two photos) to the filter step. */
    protected void openFilterStep() throws Exception {
        shoot(2 - paths().size());
        menu(R.id.action_next);
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("currentFragment") instanceof FilterFragment);
        step = activity.getFragmentManager().findFragmentByTag("currentFragment").getView();
    }

    protected String delay(int progress) {
        ((SeekBar) step.findViewById(R.id.fragment_preview_seekbar)).setProgress(progress);
        return ((TextView) step.findViewById(R.id.fragment_preview_timeinterval_textview)).getText().toString();
    }

    protected void choose(String name) throws Exception {
        HListView list = (HListView) step.findViewById(R.id.fragment_preview_filterlist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Filter) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
            }
        }
        waitFor(() -> step.findViewById(R.id.fragment_filter_progressbar).getVisibility() == View.GONE);
    }

    protected void menu(int itemId) throws Exception {
        shadowOf(activity).clickMenuItem(itemId);
        waitFor(() -> true);
    }

    /** A JPEG whose top half has one colour and bottom half another. */
    protected static byte[] jpeg(int width, int height, int top, int bottom) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(top);
        canvas.drawRect(0, 0, width, height / 2f, paint);
        paint.setColor(bottom);
        canvas.drawRect(0, height / 2f, width, height, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** A signed-up account whose token the app holds. */
    protected static User signIn() {
        BaseApiClient.init(app());
        String login = unique("story");
        User user = new SignUpApi(new DefaultHttpClient()).signUp(login + "@example.com", login, null, null, "secret1", "secret1", new byte[1]);
        new PreferencesHelper(app()).getAuthToken().put(user.getToken());
        return user;
    }

    /** Whether some view in the window shows this text (Crouton adds its view to the window). */
    protected static boolean windowShows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
