/*
 * Extends Date with two ways to describe the gap between the stored instant and now: a compact
 * unit suffix and a worded phrase. Both take the absolute difference, so a future instant is
 * described the same as a past one. Both pick the first band whose upper bound the gap is below.
 */
package io.inspace.lappsy.utils.time;

import io.inspace.lappsy.utils.time.locale.Language;
import io.inspace.lappsy.utils.time.locale.LocaleFactory;
import io.inspace.lappsy.utils.time.locale.strings.TimeStrings;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateFormatter extends Date {

    /**
     * Fixed to English: the field is set once here and never reassigned.
     */
    private TimeStrings strings = LocaleFactory.forLanguage(Language.EN);

    public DateFormatter() {
        super();
    }

    /**
     * Copies only the millisecond value of the given date.
     */
    public DateFormatter(Date date) {
        this();
        this.setTime(date.getTime());
    }

    public String toShortString() {
        // Whole units are truncated: 119 s is not under 60 s, and minutes = 1, giving "1m".
        long diff = elapsedMillis(this, Calendar.getInstance().getTime());

        long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);

        if (seconds < 60) {
            return String.format("%ds", seconds);
        } else if (minutes < 60) {
            return String.format("%dm", minutes);
        } else if (minutes < 24 * 60) {
            return String.format("%dh", TimeUnit.MINUTES.toHours(minutes));
        } else if (minutes < 7 * 24 * 60) {
            return String.format("%dd", minutes / (24 * 60));
        } else if (minutes < 31 * 24 * 60) {
            // 10 days is 14400 min, over a week and under 31 days, so 14400 / 10080 gives "1w".
            return String.format("%dw", minutes / (7 * 24 * 60));
        } else if (minutes < 365.25 * 24 * 60) {
            // Months count as 30 days, so 31 days shows "1mo" and 365 days, still under 365.25,
            // shows "12mo"; 366 days reaches the last branch as "1yr".
            return String.format("%dmo", minutes / (30 * 24 * 60));
        } else return String.format("%dyr", minutes / (365 * 24 * 60));
    }

    /**
     * Singular phrases cover up to twice their unit. 90 s gives "a minute ago", 100 min gives "an
     * hour ago", 7 to 13 days give "Last week", and 31 to 60 days give "Last month".
     */
    public String toRelativeString() {
        long diff = elapsedMillis(this, Calendar.getInstance().getTime());

        long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);

        if (seconds < 5) {
            return strings.getJustNow();
        } else if (seconds < 60) {
            return String.format("%d %s %s", seconds, strings.getSeconds(), strings.getAgo());
        } else if (seconds < 60 * 2) {
            return strings.getMinute() + " " + strings.getAgo();
        } else if (minutes < 60) {
            return String.format("%d %s %s", minutes, strings.getMinutes(), strings.getAgo());
        } else if (minutes < 60 * 2) {
            return strings.getHour() + " " + strings.getAgo();
        } else if (minutes < 24 * 60) {
            // 3 hours is 180 min, and 180 / 60 gives "3 hours ago".
            return String.format("%d %s %s", minutes / 60, strings.getHours(), strings.getAgo());
        } else if (minutes < 24 * 60 * 2) {
            // From 1440 to 2879 minutes the phrase is "Yesterday".
            return strings.getYesterday();
        } else if (minutes < 7 * 24 * 60) {
            return String.format("%d %s %s", minutes / (24 * 60), strings.getDays(), strings.getAgo());
        } else if (minutes < 7 * 24 * 2 * 60) {
            return strings.getLastWeek();
        } else if (minutes < (31 * 24 * 60)) {
            // 14 to 30 days count weeks: 30 days is 43200 / 10080, giving "4 weeks ago".
            return String.format("%d %s %s", minutes / (7 * 24 * 60), strings.getWeeks(), strings.getAgo());
        } else if (minutes < (61 * 24 * 60)) {
            return strings.getLastMonth();
        } else if (minutes < (365.25 * 24 * 60)) {
            // 61 days is 87840 / 43200, giving "2 months ago"; 365 days still gives "12 months
            // ago".
            return String.format("%d %s %s", minutes / (30 * 24 * 60), strings.getMonths(), strings.getAgo());
        } else if (minutes < (731 * 24 * 60)) {
            // From 365.25 days up to 730 days the phrase is "Last year"; 731 days gives "2 years
            // ago".
            return strings.getLastYear();
        } else return String.format("%d %s %s", minutes / (365 * 24 * 60), strings.getYears(), strings.getAgo());
    }

    private long elapsedMillis(Date past, Date present) {
        return Math.abs(past.getTime() - present.getTime());
    }
}
