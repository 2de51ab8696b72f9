package io.inspace.lappsy;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.ScriptC;

/**
 * Kernel slot 0 over a single U8_4 allocation; no input allocation is bound.
 */
public class ScriptC_filter_retro extends ScriptC
{

    private Element pixelElement;

    public ScriptC_filter_retro(android.support.v8.renderscript.RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);

        pixelElement = Element.U8_4(rs);
    }

    public void execute(Allocation vectorImage) {
        execute(vectorImage, null);
    }

    public void execute(android.support.v8.renderscript.Allocation vectorImage, Script.LaunchOptions launchOptions) {
        // A mismatched element type fails fast here with RSRuntimeException.
        if (!vectorImage.getType().getElement().isCompatible(pixelElement)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        forEach(0, (Allocation)null, vectorImage, null, launchOptions);
    }

}
