/*
 * Builds a new phrase set for a language on each call; the default branch gives the base English
 * set, and a null language throws from the switch.
 */
package io.inspace.lappsy.utils.time.locale;

import io.inspace.lappsy.utils.time.locale.strings.EnglishStrings;
import io.inspace.lappsy.utils.time.locale.strings.PolishStrings;
import io.inspace.lappsy.utils.time.locale.strings.TimeStrings;

public class LocaleFactory {

    public static TimeStrings forLanguage(Language language) {
        switch (language) {
            case EN:
                return new EnglishStrings();
            case PL:
                return new PolishStrings();
            default:
                return new TimeStrings();
        }
    }
}
