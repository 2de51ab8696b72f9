/*
 * Stand-in for the RenderScript support library (android.support.v8.renderscript), which no registry
 * serves. A plain JVM stand-in with only the members the app calls: allocations hold the real pixel
 * bytes of their bitmaps, but the compiled kernels (bitcode) are not part of the app, so script
 * launches leave the data as it is.
 */
package android.support.v8.renderscript;

import java.util.ArrayList;
import java.util.List;

/**
 * The arguments of an invokable, kept in the order they were added.
 */
public class FieldPacker {

    private final List<Object> fields = new ArrayList<Object>();

    public FieldPacker(int len) {
    }

    public void addObj(BaseObj obj) {
        fields.add(obj);
    }
}
