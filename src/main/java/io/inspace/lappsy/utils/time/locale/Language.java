/*
 * Languages the time strings factory can build phrase sets for.
 */
package io.inspace.lappsy.utils.time.locale;

public enum Language {
    EN,
    PL
}
