/*
 * Checks the short labels from DateUtils.formatDate and the long labels from formatTime for
 * timestamps built by minutesAgo, passing null as the first argument.
 */
package io.inspace.lappsy;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import io.inspace.lappsy.utils.DateUtils;

import static org.junit.Assert.assertEquals;

/** Story and activity times as the backend sends them (ISO-8601, UTC), shown relative to now. */
public class RelativeTimeTest {

    static String minutesAgo(long minutes) {
        // Same shape as the backend's ISO-8601 UTC times with milliseconds; Locale.US keeps the
        // digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // One extra second keeps the age past the whole minute, so 5 reads as 5m 1s and cannot
        // slip to 4m 59s before DateUtils reads the clock.
        return format.format(new Date(System.currentTimeMillis() - minutes * 60000 - 1000));
    }

    @Test
    public void shortAndLongRelativeTimes() {
        assertEquals("5m", DateUtils.formatDate(null, minutesAgo(5)));
        assertEquals("5 minutes ago", DateUtils.formatTime(null, minutesAgo(5)));
        assertEquals("3h", DateUtils.formatDate(null, minutesAgo(3 * 60)));
        // 30 hours ago falls on the previous day, which the long form calls "Yesterday".
        assertEquals("Yesterday", DateUtils.formatTime(null, minutesAgo(30 * 60)));
        // 15 days hold two whole weeks (15 / 7 = 2), so the short form reads "2w".
        assertEquals("2w", DateUtils.formatDate(null, minutesAgo(15 * 24 * 60)));
        assertEquals("2 weeks ago", DateUtils.formatTime(null, minutesAgo(15 * 24 * 60)));
    }
}
