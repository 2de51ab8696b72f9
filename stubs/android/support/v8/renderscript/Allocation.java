/*
 * Stand-in for the RenderScript support library (android.support.v8.renderscript), which no registry
 * serves. A plain JVM stand-in with only the members the app calls: allocations hold the real pixel
 * bytes of their bitmaps, but the compiled kernels (bitcode) are not part of the app, so script
 * launches leave the data as it is.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Memory for a script: here a copy of a bitmap's pixel bytes, in the bitmap's own memory layout
 * (R, G, B, A bytes for ARGB_8888, the layout of a uchar4).
 */
public class Allocation extends BaseObj {

    public static final int USAGE_SCRIPT = 0x0001;

    public enum MipmapControl {
        MIPMAP_NONE
    }

    private final Type type;
    private byte[] data;

    private Allocation(RenderScript rs, Type type, byte[] data) {
        super(rs);
        this.type = type;
        this.data = data;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mips, int usage) {
        Type type = new Type(rs, Element.forBitmap(rs, bitmap));
        ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixels);
        return new Allocation(rs, type, pixels.array());
    }

    public Type getType() {
        return type;
    }

    /**
     * Writes the allocation's bytes into the bitmap. Like the native copy of the real library this
     * goes straight to the pixel memory, so it also works on a bitmap that is not mutable.
     */
    public void copyTo(Bitmap bitmap) {
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
    }

    @Override
    public void destroy() {
        super.destroy();
        data = null;
    }
}
