/*
 * Carries a gallery picture's path and picked flag between components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order: path
 * first, then the flag.
 */
package io.inspace.lappsy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gallery picture: its file path and whether it is picked.
 */
public class Picture implements Parcelable {

    private String path;

    private boolean picked;

    public Picture(String path, boolean picked) {
        this.path = path;
        this.picked = picked;
    }

    private Picture(Parcel in) {
        path = in.readString();
        // The flag travels as one byte, so any nonzero byte reads back as picked.
        picked = in.readByte() != 0;
    }

    public String getPath() {
        return path;
    }

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        // Writes 1 for picked and 0 otherwise, matching the nonzero test on read.
        dest.writeByte((byte) (picked ? 1 : 0));
    }

    /**
     * The Parcel constructor is private, so Parcelable readers rebuild a Picture only through this
     * creator.
     */
    public static final Parcelable.Creator<Picture> CREATOR = new Parcelable.Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };
}
