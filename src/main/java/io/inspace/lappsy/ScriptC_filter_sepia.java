/*
 * Binds a compiled RenderScript kernel, given by resource id, to Java. execute refuses allocations
 * whose element is not four unsigned bytes, then launches kernel slot 0 with the image as output.
 */
package io.inspace.lappsy;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.ScriptC;

public class ScriptC_filter_sepia extends ScriptC
{
    public ScriptC_filter_sepia(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);

        pixelElement = Element.U8_4(rs);
    }

    public void execute(android.support.v8.renderscript.Allocation image)
    {
        execute(image, null);
    }

    public void execute(android.support.v8.renderscript.Allocation image, Script.LaunchOptions launchOptions)
    {
        // An ARGB_8888 bitmap's allocation passes; any other element type throws before the kernel
        // runs.
        if (!image.getType().getElement().isCompatible(pixelElement))
        {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        forEach(0, (Allocation) null, image, null, launchOptions);
    }

    /**
     * Although declared last, it is assigned in the constructor, before any execute call can read
     * it.
     */
    private Element pixelElement;
}
