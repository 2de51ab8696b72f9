/*
 * Stand-in for the RenderScript support library (android.support.v8.renderscript), which no registry
 * serves. A plain JVM stand-in with only the members the app calls: allocations hold the real pixel
 * bytes of their bitmaps, but the compiled kernels (bitcode) are not part of the app, so script
 * launches leave the data as it is.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;

/**
 * The type of one cell of an allocation: a data type and a vector size.
 */
public class Element extends BaseObj {

    public enum DataType {
        UNSIGNED_8, UNSIGNED_5_6_5, UNSIGNED_4_4_4_4
    }

    private final DataType dataType;
    private final int vectorSize;

    Element(RenderScript rs, DataType dataType, int vectorSize) {
        super(rs);
        this.dataType = dataType;
        this.vectorSize = vectorSize;
    }

    public static Element U8_4(RenderScript rs) {
        return new Element(rs, DataType.UNSIGNED_8, 4);
    }

    static Element forBitmap(RenderScript rs, Bitmap bitmap) {
        switch (bitmap.getConfig()) {
            case ALPHA_8:
                return new Element(rs, DataType.UNSIGNED_8, 1);
            case RGB_565:
                return new Element(rs, DataType.UNSIGNED_5_6_5, 3);
            case ARGB_4444:
                return new Element(rs, DataType.UNSIGNED_4_4_4_4, 4);
            default:
                // ARGB_8888 is stored as R, G, B, A bytes: a uchar4.
                return new Element(rs, DataType.UNSIGNED_8, 4);
        }
    }

    /**
     * Elements are compatible when their data type and vector size are the same.
     */
    public boolean isCompatible(Element e) {
        return e != null && dataType == e.dataType && vectorSize == e.vectorSize;
    }
}
