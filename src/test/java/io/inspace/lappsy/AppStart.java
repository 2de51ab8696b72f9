/*
 * Starts the app from its launcher intent and follows the screens it opens, one at a time. Each
 * screen is built from the intent the current screen recorded, and that screen becomes the one
 * polled next. The run ends once four seconds pass without a new screen, so the last screen is the
 * one the app settles on.
 */
package io.inspace.lappsy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app as its host does. Builds the MAIN/LAUNCHER activity of the
 * manifest, lets it run (main looper, timers, the activities it starts, each built from its recorded intent),
 * prints each screen reached and writes a PNG of the last screen's window to target/last-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        // The backend starts first so that requests made while the first activity is created find
        // a listening server; the call returns at once when one already runs.
        AppTestBase.startBackend();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = launch(intent);
        // The quiet window restarts at each new screen: a screen opened at 3.5 s keeps the run
        // going until at least 7.5 s.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 4000) {
            shadowOf(Looper.getMainLooper()).idle();
            // Only the current screen's started intents are read, so an activity started by an
            // earlier screen after it was replaced is not followed.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                // Sleeping rather than spinning gives the app's real threads, such as network
                // requests, time to post their results to the main looper.
                Thread.sleep(100);
                continue;
            }
            screen = launch(next);
            quietSince = System.currentTimeMillis();
        }
        writePng(screen, new File("target/last-screen.png"));
    }

    private static Activity launch(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible; the
        // idle that follows runs whatever those steps posted.
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getName());
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name its component explicitly, since the class is loaded from that
            // name.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view; Bitmap.createBitmap rejects a
        // width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Last screen written to " + file.getPath());
    }
}
