/*
 * Java binding for a compiled RenderScript kernel given by resource id. execute rejects any
 * allocation whose element is not four unsigned bytes, then runs kernel slot 0 writing into that
 * allocation.
 */
package io.inspace.lappsy;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.ScriptC;

public class ScriptC_filter_default extends ScriptC
{
    private Element pixelElement;

    public ScriptC_filter_default(android.support.v8.renderscript.RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);

        // The element is built once per instance, so each execute call only compares against it;
        // an ARGB_8888 bitmap's allocation matches.
        pixelElement = Element.U8_4(rs);
    }

    public void execute(Allocation image) {
        execute(image, null);
    }

    public void execute(android.support.v8.renderscript.Allocation image, Script.LaunchOptions launchOptions) {
        if (!image.getType().getElement().isCompatible(pixelElement)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        forEach(0, (Allocation) null, image, null, launchOptions);
    }
}
