/*
 * Stand-in for the RenderScript support library (android.support.v8.renderscript), which no registry
 * serves. A plain JVM stand-in with only the members the app calls: allocations hold the real pixel
 * bytes of their bitmaps, but the compiled kernels (bitcode) are not part of the app, so script
 * launches leave the data as it is.
 */
package android.support.v8.renderscript;

import android.content.res.Resources;

/**
 * A script built from a compiled raw resource (the kernel bitcode R.raw.filter_*).
 */
public class ScriptC extends Script {

    protected ScriptC(RenderScript rs, Resources resources, int resourceId) {
        super(rs);
    }
}
