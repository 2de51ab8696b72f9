/*
 * Stand-in for the RenderScript support library (android.support.v8.renderscript), which no registry
 * serves. A plain JVM stand-in with only the members the app calls: allocations hold the real pixel
 * bytes of their bitmaps, but the compiled kernels (bitcode) are not part of the app, so script
 * launches leave the data as it is.
 */
package android.support.v8.renderscript;

/**
 * The shape of an allocation: its element.
 */
public class Type extends BaseObj {

    private final Element element;

    Type(RenderScript rs, Element element) {
        super(rs);
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
