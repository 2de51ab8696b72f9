/*
 * Plain holder for two int ids and a name; all three come from the constructor, and each can be
 * replaced through its setter with no checks on the value.
 */
package io.inspace.lappsy.model;

/**
 * class that represents a filter.
 */

public class Filter {

    private int resId;

    private int previewResId;

    private String name;

    public Filter(int resId, int previewResId, String name) {
        this.resId = resId;
        this.previewResId = previewResId;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getPreviewResId() {
        return previewResId;
    }

    public void setPreviewResId(int previewResId) {
        this.previewResId = previewResId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
