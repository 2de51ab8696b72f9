/*
 * Wraps a compiled RenderScript kernel loaded from a resource id. execute checks for four unsigned
 * bytes per cell, then runs kernel slot 0 over the image as its sole output.
 */
package io.inspace.lappsy;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.ScriptC;

public class ScriptC_filter_sahara extends ScriptC
{
    private Element  pixelElement;

    public ScriptC_filter_sahara(android.support.v8.renderscript.RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);

        pixelElement = Element.U8_4(rs);
    }

    public void execute(Allocation image) {
        execute(image, null);
    }

    public void execute(android.support.v8.renderscript.Allocation image, Script.LaunchOptions launchOptions) {
        if (!image.getType().getElement().isCompatible(pixelElement)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // With no input allocation and no launch limits, every pixel of the image is processed and
        // the results are written back into it.
        forEach(0, (Allocation)null, image, null, launchOptions);
    }
}
