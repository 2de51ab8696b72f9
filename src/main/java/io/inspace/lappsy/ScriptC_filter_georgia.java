/*
 * Connects a compiled RenderScript kernel, loaded from a resource id, to Java. execute validates
 * that the allocation holds four unsigned bytes per cell, then launches kernel slot 0 with it as
 * output.
 */
package io.inspace.lappsy;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.ScriptC;

public class ScriptC_filter_georgia extends ScriptC {
    private Element pixelElement;

    public ScriptC_filter_georgia(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);

        pixelElement = Element.U8_4(rs);
    }

    public void execute(Allocation vectorImage) {
        execute(vectorImage, null);
    }

    public void execute(Allocation vectorImage, Script.LaunchOptions launchOptions) {
        if (!vectorImage.getType().getElement().isCompatible(pixelElement)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // Null launch options mean the kernel covers every cell; the null input allocation means
        // it only writes.
        forEach(0, (Allocation) null, vectorImage, null, launchOptions);
    }
}
