/*
 * Drives the camera step of story making through a real activity and Robolectric's camera shadow.
 * It checks that the tutorial shows once, that the flash button cycles its modes and icons, and
 * that a touch above the photo strip sets a focus area in the camera's -1000..1000 grid. It also
 * checks that switching cameras releases the old one, that a failed autofocus leaves later touches
 * working, and that shooting stops at thirty photos.
 */
package io.inspace.lappsy;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.*;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowCamera;

import io.inspace.lappsy.activities.CameraActivity_;
import io.inspace.lappsy.activities.CameraTutorialActivity;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CameraStepTest extends StoryTestBase {

    /** As on a device, autofocus fails while the camera shows no preview. */
    @Implements(Camera.class)
    public static class PreviewOnlyFocusCamera extends JpegCamera {
        /**
         * Replaces Camera.autoFocus for the one test that installs this shadow. It throws when no
         * preview runs and defers to the parent shadow otherwise.
         */
        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            if (!isPreviewing()) throw new RuntimeException("autoFocus failed");
            super.autoFocus(callback);
        }
    }

    /** Touches the strip at the middle of its top edge, above the photos, where touches focus the camera. */
    private Rect focusAtTop() {
        View strip = activity.findViewById(R.id.fragment_camera_horizontal_listview);
        // The touch lands at the horizontal middle, 20 px below the strip's top edge. That point
        // maps to the top edge and the centre of the focus grid.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, strip.getWidth() / 2f, 20, 0));
        // The first focus area the app set on the camera's parameters.
        return camera().getParameters().getFocusAreas().get(0).rect;
    }

    @Test
    public void firstVisitShowsTheTutorialOnce() throws Exception {
        // With this preference stored as false, the first camera screen still starts the tutorial.
        // A second screen built afterwards starts nothing, which shows the tutorial is shown only
        // once.
        new PreferencesHelper(app()).isFirstTimeInCamera().put(false);
        CameraActivity_ first = Robolectric.buildActivity(CameraActivity_.class).setup().get();
        CameraTutorialActivity tutorial = next(first);
        tutorial.findViewById(R.id.activity_camera_tutorial_close_button).performClick();
        assertTrue(tutorial.isFinishing());
        assertNull(shadowOf(Robolectric.buildActivity(CameraActivity_.class).setup().get()).getNextStartedActivity());
    }

    @Test
    public void shutterFlashSwitchAndTapToFocus() throws Exception {
        openCamera();
        shoot(2);

        ImageView flash = (ImageView) activity.findViewById(R.id.fragment_camera_light_button);
        // Three clicks walk the modes in this order, auto, on and off. Each step is checked
        // against the camera's flash mode and against the icon's pixels through Bitmap.sameAs.
        String[] modes = {Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_OFF};
        int[] icons = {R.drawable.flash_auto, R.drawable.flash_enable, R.drawable.flash_disable};
        for (int i = 0; i < 3; i++) {
            flash.performClick();
            assertEquals(modes[i], camera().getParameters().getFlashMode());
            BitmapDrawable icon = (BitmapDrawable) activity.getResources().getDrawable(icons[i]);
            assertTrue(icon.getBitmap().sameAs(((BitmapDrawable) flash.getDrawable()).getBitmap()));
        }

        Rect area = focusAtTop(); // in the camera's grid (-1000..1000), here not turned for display
        assertTrue(shadowOf(camera()).hasRequestedAutoFocus());
        // top == -1000 is the grid's top edge, and left == -right puts the area's centre at zero.
        assertTrue(area.top == -1000 && area.left == -area.right);

        Camera back = camera(); // switched while still focusing
        activity.findViewById(R.id.fragment_camera_change_button).performClick();
        // Waits until a different camera object is open and previewing, since the switch completes
        // on the main looper.
        waitFor(() -> camera() != null && camera() != back && shadowOf(camera()).isPreviewing());
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(90, shadowOf(camera()).getDisplayOrientation());
        area = focusAtTop(); // turned back by the display's 90 degrees, mirrored as the front camera
        assertTrue(shadowOf(camera()).hasRequestedAutoFocus());
        // With the 90-degree display turn and front-camera mirroring, the same touch lands on the
        // right edge, right == 1000, and is centred vertically.
        assertTrue(area.right == 1000 && area.top == -area.bottom);
        camera().getParameters().remove("flash-mode-values"); // a front camera without flash
        // No assertion follows: the test checks only that a click on a camera without flash modes
        // does not throw.
        flash.performClick();
    }

    @Test
    @Config(shadows = PreviewOnlyFocusCamera.class)
    public void aFailedFocusLetsTheNextTouchFocus() throws Exception {
        openCamera();
        preview().stopPreview();
        // Under PreviewOnlyFocusCamera the autoFocus call throws, so no autofocus request is
        // recorded.
        focusAtTop(); // fails: no preview
        assertFalse(shadowOf(camera()).hasRequestedAutoFocus());
        shoot(1); // restarts the preview
        focusAtTop();
        assertTrue(shadowOf(camera()).hasRequestedAutoFocus());
    }

    @Test
    public void thirtyPhotosAtMostWithAnAlert() throws Exception {
        openCamera();
        shoot(30);
        // A 31st shot is refused with an alert.
        activity.findViewById(R.id.fragment_camera_main_button).performClick();
        waitFor(() -> windowShows(activity, "Your story has maximum number of photos. Remove some of them to add new ones"));
        // The sleep and the idle give a late photo time to land before the count is checked, so
        // the assertions would catch it.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(30, paths().size());
        assertEquals("30/30", count());
    }
}
