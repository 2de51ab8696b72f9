/*
 * Empty class with no fields or methods, usable only as a type.
 */
package io.inspace.lappsy.model.trackables;

public class Trackable {
}
