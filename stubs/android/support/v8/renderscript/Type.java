/*
 * Stand-in for the RenderScript support library (android.support.v8.renderscript), which no registry
 * serves. A plain JVM stand-in with only the members the app calls: allocations hold the real pixel
 * bytes of their bitmaps, but the compiled kernels (bitcode) are not part of the app, so script
 * launches leave the data as it is.
 */
package android.support.v8.renderscript;

/**
 * The shape of an allocation: its element and its x and y sizes.
 */
public class Type extends BaseObj {

    private final Element element;
    private final int x;
    private final int y;

    Type(RenderScript rs, Element element, int x, int y) {
        super(rs);
        this.element = element;
        this.x = x;
        this.y = y;
    }

    public Element getElement() {
        return element;
    }
}
