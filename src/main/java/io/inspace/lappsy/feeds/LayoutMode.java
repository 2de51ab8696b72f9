/*
 * Enum with exactly two layout choices, LIST and GRID, and no other state.
 */
package io.inspace.lappsy.feeds;

public enum LayoutMode {
    LIST, GRID
}
