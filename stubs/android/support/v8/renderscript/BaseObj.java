/*
 * Stand-in for the RenderScript support library (android.support.v8.renderscript), which no registry
 * serves. A plain JVM stand-in with only the members the app calls: allocations hold the real pixel
 * bytes of their bitmaps, but the compiled kernels (bitcode) are not part of the app, so script
 * launches leave the data as it is.
 */
package android.support.v8.renderscript;

/**
 * Common base of the objects that belong to a RenderScript context.
 */
public class BaseObj {

    BaseObj(RenderScript rs) {
    }

    /**
     * Frees what the object holds; an element or a type holds nothing here.
     */
    public void destroy() {
    }
}
