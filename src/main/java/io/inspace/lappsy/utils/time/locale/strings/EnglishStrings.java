/*
 * English phrases, using every default from the base phrase set unchanged.
 */
package io.inspace.lappsy.utils.time.locale.strings;

public class EnglishStrings extends TimeStrings {
}
