/*
 * Binds a compiled RenderScript script loaded from a resource id. process calls the script's
 * invokable function at slot 0, passing it two allocations.
 */
package io.inspace.lappsy;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.FieldPacker;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

public class ScriptC_filter_cartoon extends ScriptC {

    public ScriptC_filter_cartoon(
            RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void process(Allocation logo, Allocation canvas) {
        FieldPacker packer = new FieldPacker(8);
        // Packing order is argument order, logo first and then canvas, so swapping these lines
        // swaps the script's parameters.
        packer.addObj(logo);
        packer.addObj(canvas);
        invoke(0, packer);
    }
}
