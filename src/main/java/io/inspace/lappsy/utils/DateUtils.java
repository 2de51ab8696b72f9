package io.inspace.lappsy.utils;

import android.content.Context;

import io.inspace.lappsy.utils.time.DateFormatter;

import java.text.ParseException;

public class DateUtils {

    /**
     * The short age of the date, e.g. "5m". Returns null when the string cannot be parsed. The
     * context is not used.
     */
    public static String formatDate(Context context, String timeZoneDate) {
        DateFormatter dateFormatter = null;
        try {
            dateFormatter = new DateFormatter(DateParser.parse(timeZoneDate));
            return dateFormatter.toShortString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like formatDate but returns the relative phrase, e.g. "5 minutes ago". Also returns null on a
     * parse failure.
     */
    public static String formatTime(Context context, String timeZoneDate) {
        DateFormatter dateFormatter = null;
        try {
            dateFormatter = new DateFormatter(DateParser.parse(timeZoneDate));
            return dateFormatter.toRelativeString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
