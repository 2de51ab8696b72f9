/*
 * Java binding for a compiled RenderScript kernel loaded by resource id. The one-argument execute
 * passes null launch options to the two-argument form, which checks the pixel format and runs
 * kernel slot 0 over the allocation.
 */
package io.inspace.lappsy;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.ScriptC;

public class ScriptC_filter_polaroid extends ScriptC {
    private Element pixelElement;

    public ScriptC_filter_polaroid(RenderScript rs, Resources resources, int id)
    {
        super(rs, resources, id);

        pixelElement = Element.U8_4(rs);
    }

    public void execute(android.support.v8.renderscript.Allocation vectorImage)
    {
        execute(vectorImage, null);
    }

    public void execute(android.support.v8.renderscript.Allocation vectorImage, Script.LaunchOptions launchOptions)
    {
        // An allocation created from an ARGB_8888 bitmap is compatible, whereas an RGB_565 or
        // single-channel one throws RSRuntimeException here.
        if (!vectorImage.getType().getElement().isCompatible(pixelElement))
        {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        forEach(0, (Allocation) null, vectorImage, null, launchOptions);
    }
}
