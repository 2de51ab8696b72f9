/*
 * Wraps a compiled RenderScript kernel loaded from a resource id. Both execute overloads end in
 * one pixel-format check followed by a launch of kernel slot 0 over the given image.
 */
package io.inspace.lappsy;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.ScriptC;

public class ScriptC_filter_blackandwhite extends ScriptC
{

    private Element pixelElement;

    public ScriptC_filter_blackandwhite(android.support.v8.renderscript.RenderScript rs, Resources resources, int id) {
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
        // There is no input allocation and no user data, and null launch options cover the whole
        // allocation, so the kernel's results are written into the image that was passed in.
        forEach(0, (Allocation) null, image, null, launchOptions);
    }

}
