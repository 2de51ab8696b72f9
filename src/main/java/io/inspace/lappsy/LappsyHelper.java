/*
 * Declares an empty final class with no fields or methods.
 */
package io.inspace.lappsy;

public final class LappsyHelper
{
}
