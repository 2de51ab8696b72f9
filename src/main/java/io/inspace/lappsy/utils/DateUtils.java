package io.inspace.lappsy.utils;

import android.content.Context;

import io.inspace.lappsy.utils.date.DateFormatter;

import java.text.ParseException;

public class DateUtils {

    /**
     * Returns null when the string cannot be parsed. The context is not used.
     */
    public static String formatDate(Context context, String timeZoneDate) {
        DateFormatter dateFormatter = null;
        try {
            dateFormatter = new DateFormatter(DateParser.parse(timeZoneDate));
            return dateFormatter.getDateString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like formatDate but returns the time part. Also returns null on a parse failure.
     */
    public static String formatTime(Context context, String timeZoneDate) {
        DateFormatter dateFormatter = null;
        try {
            dateFormatter = new DateFormatter(DateParser.parse(timeZoneDate));
            return dateFormatter.getTimeString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
