/*
 * Replaces most base phrases with Polish in the constructor, after the base initializers have set
 * the English defaults.
 */
package io.inspace.lappsy.utils.time.locale.strings;

public class PolishStrings extends TimeStrings {

    /**
     * Fields not assigned here, such as lastWeek and yesterday, keep their English values.
     */
    public PolishStrings() {
        super();
        ago = "temu";
        minute = "minuta";
        minutes = "minut(y)";
        seconds = "sekund(y)";
        second = "sekunda";
        hour = "godzina";
        hours = "godzin(y)";
        justNow = "Teraz";
        week = "tydzień";
        weeks = "tygodni";
        lastMonth = "W zeszłym miesiącu";
        months = "miesięcy";
        month = "miesiąc";
        year = "rok";
        years = "lat";
        lastYear = "W zeszłym roku";
        day = "dzień";
        days = "dni";
    }
}
