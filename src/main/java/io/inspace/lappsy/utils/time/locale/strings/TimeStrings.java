/*
 * Holds the words and phrases the relative date formatter joins into text, with English defaults
 * that subclasses overwrite in their constructors. Counted phrases are built as number, plural
 * unit, then the ago word. Singular phrases are the singular field followed by ago, so the
 * singular values carry their article, giving "a minute ago".
 */
package io.inspace.lappsy.utils.time.locale.strings;

public class TimeStrings {

    /**
     * Protected so language subclasses can assign them directly.
     */
    protected String ago = "ago";
    protected String minute = "a minute";
    protected String minutes = "minutes";
    protected String seconds = "seconds";
    protected String second = "a second";
    protected String hour = "an hour";
    protected String hours = "hours";
    /**
     * justNow, lastWeek, lastMonth, lastYear and yesterday are shown on their own, without the ago
     * word.
     */
    protected String justNow = "Just now";
    protected String week = "a week";
    protected String lastWeek = "Last week";
    protected String weeks = "weeks";
    protected String month = "a month";
    protected String lastMonth = "Last month";
    protected String months = "months";
    protected String year = "a year";
    protected String lastYear = "Last year";
    protected String years = "years";
    protected String yesterday = "Yesterday";
    protected String day = "a day";
    protected String days = "days";

    public String getAgo() {
        return ago;
    }

    public String getMinute() {
        return minute;
    }

    public String getMinutes() {
        return minutes;
    }

    public String getSeconds() {
        return seconds;
    }

    public String getHour() {
        return hour;
    }

    public String getHours() {
        return hours;
    }

    public String getJustNow() {
        return justNow;
    }

    public String getLastWeek() {
        return lastWeek;
    }

    public String getWeeks() {
        return weeks;
    }

    public String getLastMonth() {
        return lastMonth;
    }

    public String getMonths() {
        return months;
    }

    public String getLastYear() {
        return lastYear;
    }

    public String getYears() {
        return years;
    }

    public String getYesterday() {
        return yesterday;
    }

    public String getDays() {
        return days;
    }
}
