/*
 * Binds a compiled RenderScript kernel, loaded from the given resource id, to Java. execute first
 * checks that the allocation holds four unsigned bytes per cell, then runs kernel slot 0 with that
 * allocation as its only, output, argument.
 */
package io.inspace.lappsy;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.ScriptC;

public class ScriptC_filter_ansel extends ScriptC {
    private Element pixelElement;

    public ScriptC_filter_ansel(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);

        pixelElement = Element.U8_4(rs);
    }

    public void execute(Allocation vectorImage) {
        execute(vectorImage, null);
    }

    public void execute(Allocation vectorImage, Script.LaunchOptions launchOptions) {
        // An allocation made from an ARGB_8888 bitmap passes this check, while one made from
        // RGB_565 throws here before any kernel work starts.
        if (!vectorImage.getType().getElement().isCompatible(pixelElement)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        forEach(0, (Allocation) null, vectorImage, null, launchOptions);
    }
}
