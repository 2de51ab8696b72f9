/*
 * Stand-in for the RenderScript support library (android.support.v8.renderscript), which no registry
 * serves. A plain JVM stand-in with only the members the app calls: allocations hold the real pixel
 * bytes of their bitmaps, but the compiled kernels (bitcode) are not part of the app, so script
 * launches leave the data as it is.
 */
package android.support.v8.renderscript;

/**
 * A script of a RenderScript context: kernels (forEach) and invokable functions (invoke), both
 * addressed by slot.
 */
public class Script extends BaseObj {

    public static final class LaunchOptions {
    }

    Script(RenderScript rs) {
        super(rs);
    }

    /**
     * Would run kernel slot on every cell of aout (reading ain when given). The kernel's code is
     * not available in this stand-in, so aout keeps its data.
     */
    protected void forEach(int slot, Allocation ain, Allocation aout, FieldPacker v, LaunchOptions sc) {
    }

    /**
     * Would call invokable slot with the packed arguments. The function's code is not available in
     * this stand-in, so the allocations it receives keep their data.
     */
    protected void invoke(int slot, FieldPacker v) {
    }
}
