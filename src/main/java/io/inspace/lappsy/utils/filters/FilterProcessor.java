/*
 * Applies image filters to a bitmap in place using RenderScript scripts. The constructor creates
 * one RenderScript context and loads every filter script from its raw resource up front.
 * applyFilter wraps the bitmap in an allocation and runs the chosen script. It always runs the
 * default script last, then copies the pixels back into the same bitmap. getFilters lists the id,
 * preview drawable and label for the choices. Its ids are the R.integer values that applyFilter
 * switches on.
 */
package io.inspace.lappsy.utils.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import io.inspace.lappsy.R;
import io.inspace.lappsy.ScriptC_filter_ansel;
import io.inspace.lappsy.ScriptC_filter_blackandwhite;
import io.inspace.lappsy.ScriptC_filter_cartoon;
import io.inspace.lappsy.ScriptC_filter_default;
import io.inspace.lappsy.ScriptC_filter_edges;
import io.inspace.lappsy.ScriptC_filter_georgia;
import io.inspace.lappsy.ScriptC_filter_polaroid;
import io.inspace.lappsy.ScriptC_filter_retro;
import io.inspace.lappsy.ScriptC_filter_sahara;
import io.inspace.lappsy.ScriptC_filter_sepia;
import io.inspace.lappsy.model.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterProcessor {

    /**
     * Shared by every script and allocation below; each script and allocation is created against
     * this one context.
     */
    private RenderScript renderScript;

    private ScriptC_filter_ansel anselFilter;
    private ScriptC_filter_blackandwhite blackAndWhiteFilter;
    private ScriptC_filter_cartoon cartoonFilter;
    private ScriptC_filter_default defaultFilter;
    private ScriptC_filter_edges edgesFilter;
    private ScriptC_filter_georgia georgiaFilter;
    private ScriptC_filter_polaroid polaroidFilter;
    private ScriptC_filter_retro retroFilter;
    private ScriptC_filter_sahara saharaFilter;
    private ScriptC_filter_sepia sepiaFilter;

    /**
     * All ten scripts are created eagerly, each from its matching raw resource, and are held for
     * the life of the instance.
     */
    public FilterProcessor(Context context) {
        this.renderScript = RenderScript.create(context);
        anselFilter = new ScriptC_filter_ansel(this.renderScript,
                context.getResources(), R.raw.filter_ansel);
        blackAndWhiteFilter = new ScriptC_filter_blackandwhite(this.renderScript,
                context.getResources(), R.raw.filter_blackandwhite);
        cartoonFilter = new ScriptC_filter_cartoon(this.renderScript,
                context.getResources(), R.raw.filter_cartoon);
        defaultFilter = new ScriptC_filter_default(this.renderScript,
                context.getResources(), R.raw.filter_default);
        edgesFilter = new ScriptC_filter_edges(this.renderScript,
                context.getResources(), R.raw.filter_edges);
        georgiaFilter = new ScriptC_filter_georgia(this.renderScript,
                context.getResources(), R.raw.filter_georgia);
        polaroidFilter = new ScriptC_filter_polaroid(this.renderScript,
                context.getResources(), R.raw.filter_polaroid);
        retroFilter = new ScriptC_filter_retro(this.renderScript,
                context.getResources(), R.raw.filter_retro);
        saharaFilter = new ScriptC_filter_sahara(this.renderScript,
                context.getResources(), R.raw.filter_sahara);
        sepiaFilter = new ScriptC_filter_sepia(this.renderScript,
                context.getResources(), R.raw.filter_sepia);
    }

    /**
     * Builds a new list on each call, in display order; the none entry has no case in applyFilter,
     * so choosing it applies only the default script.
     */
    public static List<Filter> getFilters() {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter(R.integer.none, R.drawable.filter, "None"));
        filters.add(new Filter(R.integer.ansel, R.drawable.ansel, "Ansel"));
        filters.add(new Filter(R.integer.blackandwhite, R.drawable.blackandwhite, "Black and white"));
        filters.add(new Filter(R.integer.cartoon, R.drawable.cartoon, "Cartoon"));
        filters.add(new Filter(R.integer.edges, R.drawable.edges, "Edges"));
        filters.add(new Filter(R.integer.georgia, R.drawable.georgia, "Georgia"));
        filters.add(new Filter(R.integer.retro, R.drawable.retro, "Retro"));
        filters.add(new Filter(R.integer.sahara, R.drawable.sahara, "Sahara"));
        filters.add(new Filter(R.integer.sepia, R.drawable.sepia, "Sepia"));
        return filters;
    }

    public void applyFilter(Bitmap bitmap, int filterId) {
        // One allocation backed by the bitmap's size and format, with no mipmap levels, for script
        // use only.
        Allocation bitmapAllocation = Allocation.createFromBitmap(renderScript, bitmap,
                Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // An id with no case, such as none, falls through to the default script alone.
        switch (filterId) {
            // Single-pass filters modify the one allocation in place.
            case R.integer.ansel :
                anselFilter.execute(bitmapAllocation);
                break;
            case R.integer.blackandwhite :
                blackAndWhiteFilter.execute(bitmapAllocation);
                break;
            case R.integer.cartoon :
                // Cartoon and edges get a second allocation copied from the same bitmap as input
                // and write into bitmapAllocation, so the script reads from one buffer and writes
                // to another.
                Allocation edgesAllocation = Allocation.createFromBitmap(renderScript, bitmap,
                        Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                cartoonFilter.process(edgesAllocation, bitmapAllocation);
                // The extra input allocation is destroyed as soon as its script has run.
                edgesAllocation.destroy();
                break;
            case R.integer.edges :
                Allocation inputAllocation = Allocation.createFromBitmap(renderScript, bitmap,
                        Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                edgesFilter.process(inputAllocation, bitmapAllocation);
                // Same input and output split as cartoon; the input copy is freed right after.
                inputAllocation.destroy();
                break;
            case R.integer.georgia :
                georgiaFilter.execute(bitmapAllocation);
                break;
            case R.integer.polaroid :
                polaroidFilter.execute(bitmapAllocation);
                break;
            case R.integer.retro :
                retroFilter.execute(bitmapAllocation);
                break;
            case R.integer.sahara :
                saharaFilter.execute(bitmapAllocation);
                break;
            case R.integer.sepia :
                sepiaFilter.execute(bitmapAllocation);
                break;
        }
        // The default filter runs after every selection, including none
        defaultFilter.execute(bitmapAllocation);
        // The caller's bitmap is the only output; it is overwritten here and nothing is returned.
        bitmapAllocation.copyTo(bitmap);
        // A new allocation is made on every call, so each one is destroyed before returning.
        bitmapAllocation.destroy();
    }
}
