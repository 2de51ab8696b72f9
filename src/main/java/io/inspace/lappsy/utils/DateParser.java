package io.inspace.lappsy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses the server's timestamps: ISO-8601 with milliseconds and a zone, e.g.
 * "2015-03-01T10:00:00.000Z" or "2015-03-01T11:00:00.000+01:00".
 */
public class DateParser {

    public static Date parse(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).parse(date);
    }
}
