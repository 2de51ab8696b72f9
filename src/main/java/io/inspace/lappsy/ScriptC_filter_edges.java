/*
 * Binds a RenderScript script loaded from a resource id and forwards two allocations to its
 * invokable function at slot 0 through a FieldPacker.
 */
package io.inspace.lappsy;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.FieldPacker;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

public class ScriptC_filter_edges extends ScriptC {

    public ScriptC_filter_edges(
            RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void process(Allocation logo, Allocation canvas) {
        FieldPacker packer = new FieldPacker(8);
        packer.addObj(logo);
        packer.addObj(canvas);
        // The script reads its arguments in packing order, so logo must stay ahead of canvas.
        invoke(0, packer);
    }
}
