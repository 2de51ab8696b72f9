/*
 * show stores the title and posts the notification at 0 percent, update reposts it with new text
 * and percent, and fail reposts it as dismissible with no bar. All three go through post, which
 * builds a fresh notification under the same id. Because title is set only in show, calls made
 * before show post with no title.
 */
package io.inspace.lappsy.networking.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * One upload notification: shown with a title, then updated with text and a percent. Each update
 * posts it again, so it reappears even after hide().
 */
public class ProgressNotifier {

    private static final String CHANNEL_ID = "upload";

    private final Context context;

    private final NotificationManager notificationManager;

    private final int notificationId;

    private String title;

    public ProgressNotifier(Context context, int notificationId) {
        this.context = context;
        this.notificationId = notificationId;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O on, notifications need a channel; low importance posts them without
        // sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Uploads", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void show(String title, String text) {
        this.title = title;
        post(text, 0, true);
    }

    /**
     * At 100 percent the bar is dropped and the notification can be swiped away.
     */
    public void update(String text, int percent) {
        post(text, percent, percent < 100);
    }

    public void fail(String text) {
        // The -1 is never drawn, because ongoing is false and post then adds no bar.
        post(text, -1, false);
    }

    public void hide() {
        notificationManager.cancel(notificationId);
    }

    private void post(String text, int percent, boolean ongoing) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context);

        // The upload icon marks a running upload, and the done icon marks a finished or failed
        // one.
        builder.setSmallIcon(ongoing ? android.R.drawable.stat_sys_upload : android.R.drawable.stat_sys_upload_done)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(ongoing)
                .setOnlyAlertOnce(true);

        // Only ongoing posts get a determinate bar out of 100, so update(text, 40) shows 40 of
        // 100.
        if (ongoing) {
            builder.setProgress(100, percent, false);
        }

        // Reusing notificationId replaces the earlier notification instead of adding another, and
        // setOnlyAlertOnce keeps the repeats quiet.
        notificationManager.notify(notificationId, builder.build());
    }
}
