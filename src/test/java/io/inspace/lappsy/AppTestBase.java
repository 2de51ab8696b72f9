package io.inspace.lappsy;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import localbackend.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in backend, which listens where the app's settings
 * (assets/api.properties) point. The test stands in for the OS: services the app starts are run from their
 * recorded intents, and the main looper is idled while the real threads work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static LocalBackend backend;
    private static final AtomicInteger unique = new AtomicInteger();

    protected AppTestBase() {
        startBackend();
    }

    /**
     * The app's process ends with the test, as on a device: process-wide singletons (database, GIF cache,
     * local broadcasts, image loader) must not carry the finished test's application into the next one. Work
     * still under way ends first: a late request or loader would open the database again for this application.
     */
    @After
    public void endProcess() throws Exception {
        finishBackgroundWork();
        String[][] singletons = {{"io.inspace.lappsy.database.access.DatabaseManager", "instance"},
                {"com.j256.ormlite.android.apptools.OpenHelperManager", "helper"},
                {"io.inspace.lappsy.utils.cache.GifFileCache", "instance"},
                {"android.support.v4.content.LocalBroadcastManager", "mInstance"}};
        for (String[] singleton : singletons) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        ImageLoader.getInstance().destroy();
    }

    static synchronized void startBackend() {
        if (backend != null) {
            return;
        }
        try {
            Properties settings = new Properties();
            try (FileInputStream in = new FileInputStream("src/main/assets/api.properties")) {
                settings.load(in);
            }
            backend = LocalBackend.start(URI.create(settings.getProperty("apiBaseUrl")).getPort());
        } catch (java.net.BindException e) {
            // Already served from another Robolectric sandbox of this JVM (e.g. one in native graphics mode).
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A name no other test of this run uses, for e-mails and logins. */
    protected static String unique(String prefix) {
        return prefix + System.nanoTime() % 100000 + unique.incrementAndGet();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper and runs the started services until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the services run so far have worked off the intents they got and no loader is at work. */
    protected static void finishBackgroundWork() throws Exception {
        for (ServiceController<?> service : services.values()) {
            CountDownLatch done = new CountDownLatch(1);
            if (new Handler((Looper) ReflectionHelpers.getField(service.get(), "mServiceLooper")).post(done::countDown)) {
                done.await(10, TimeUnit.SECONDS);
            }
        }
        ThreadPoolExecutor loaders = ReflectionHelpers.getStaticField(
                Class.forName("android.support.v4.content.ModernAsyncTask"), "THREAD_POOL_EXECUTOR");
        long end = System.currentTimeMillis() + 10000;
        while ((loaders.getActiveCount() > 0 || !loaders.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /** Idles until the app is quiet: no answer or loader result left to deliver, no request left to make. */
    protected static void settle() throws Exception {
        waitFor(() -> {
            finishBackgroundWork();
            return shadowOf(Looper.getMainLooper()).isIdle() && shadowOf(app()).peekNextStartedService() == null;
        });
    }

    /** As on a device, one running instance per service class: an IntentService then works its intents in turn. */
    private static final Map<String, ServiceController<?>> services = new HashMap<String, ServiceController<?>>();
    private static Application servicesApp;

    @SuppressWarnings("unchecked")
    protected static void runStartedServices() throws Exception {
        if (servicesApp != app()) {
            services.clear();
            servicesApp = app();
        }
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<?> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, services.size());
        }
    }

    /** Builds the next activity that the given one started, from its recorded intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Plays the gallery and android-crop's CropImageActivity for the avatar the activity asked for: answers the
     * pick with a real 120x80 image, then the crop of it with a 64x64 one (real image decoding needs native
     * graphics mode).
     */
    protected static void pickAndCrop(Activity activity) throws Exception {
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = new File(activity.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath()));
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        waitFor(() -> true);
    }
}
