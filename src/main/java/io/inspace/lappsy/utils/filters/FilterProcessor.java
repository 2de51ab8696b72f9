package io.inspace.lappsy.utils.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import io.inspace.lappsy.DualAllocationInvokeScript;
import io.inspace.lappsy.DualAllocationScript;
import io.inspace.lappsy.R;
import io.inspace.lappsy.U8x4BlurScript;
import io.inspace.lappsy.U8x4FilterScript;
import io.inspace.lappsy.U8x4GrayScript;
import io.inspace.lappsy.U8x4InvertScript;
import io.inspace.lappsy.U8x4KernelScript;
import io.inspace.lappsy.U8x4MaskScript;
import io.inspace.lappsy.U8x4ShiftScript;
import io.inspace.lappsy.U8x4TintScript;
import io.inspace.lappsy.model.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies RenderScript image filters in place on a bitmap. All scripts share one RenderScript
 * context created once per instance.
 */
public class FilterProcessor {

    private RenderScript renderScript;

    private U8x4KernelScript anselFilter;
    private U8x4FilterScript blackAndWhiteFilter;
    private DualAllocationScript cartoonFilter;
    private U8x4MaskScript defaultFilter;
    private DualAllocationInvokeScript edgesFilter;
    private U8x4ShiftScript georgiaFilter;
    private U8x4TintScript polaroidFilter;
    private U8x4BlurScript retroFilter;
    private U8x4InvertScript saharaFilter;
    private U8x4GrayScript sepiaFilter;

    /**
     * Every filter script is built up front, so applyFilter does no script setup per call.
     */
    public FilterProcessor(Context context) {
        this.renderScript = RenderScript.create(context);
        anselFilter = new U8x4KernelScript(this.renderScript,
                context.getResources(), R.raw.filter_ansel);
        blackAndWhiteFilter = new U8x4FilterScript(this.renderScript,
                context.getResources(), R.raw.filter_blackandwhite);
        cartoonFilter = new DualAllocationScript(this.renderScript,
                context.getResources(), R.raw.filter_cartoon);
        defaultFilter = new U8x4MaskScript(this.renderScript,
                context.getResources(), R.raw.filter_default);
        edgesFilter = new DualAllocationInvokeScript(this.renderScript,
                context.getResources(), R.raw.filter_edges);
        georgiaFilter = new U8x4ShiftScript(this.renderScript,
                context.getResources(), R.raw.filter_georgia);
        polaroidFilter = new U8x4TintScript(this.renderScript,
                context.getResources(), R.raw.filter_polaroid);
        retroFilter = new U8x4BlurScript(this.renderScript,
                context.getResources(), R.raw.filter_retro);
        saharaFilter = new U8x4InvertScript(this.renderScript,
                context.getResources(), R.raw.filter_sahara);
        sepiaFilter = new U8x4GrayScript(this.renderScript,
                context.getResources(), R.raw.filter_sepia);
    }

    /**
     * Filter choices in display order. "None" uses an id that applyFilter does not match, so only
     * the default filter runs for it.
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

    /**
     * Modifies the given bitmap in place. The result is written back from the allocation after
     * filtering.
     */
    public void applyFilter(Bitmap bitmap, int filterId) {
        Allocation bitmapAllocation = Allocation.createFromBitmap(renderScript, bitmap,
                Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        switch (filterId) {
            case R.integer.ansel :
                anselFilter.execute(bitmapAllocation);
                break;
            case R.integer.blackandwhite :
                blackAndWhiteFilter.execute(bitmapAllocation);
                break;
            case R.integer.cartoon :
                // Allocation.createFromBitmap makes a second allocation from the unchanged bitmap,
                // so the script reads the original pixels there while writing into
                // bitmapAllocation.
                Allocation edgesAllocation = Allocation.createFromBitmap(renderScript, bitmap,
                        Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                cartoonFilter.process(edgesAllocation, bitmapAllocation);
                // The temporary allocation is destroyed right after use to free its memory.
                edgesAllocation.destroy();
                break;
            case R.integer.edges :
                // Same scheme as cartoon: the script reads an input copy and writes to
                // bitmapAllocation.
                Allocation inputAllocation = Allocation.createFromBitmap(renderScript, bitmap,
                        Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                edgesFilter.process(inputAllocation, bitmapAllocation);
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
        // Copying back must happen before destroy, or the filtered pixels never reach the bitmap.
        bitmapAllocation.copyTo(bitmap);
        bitmapAllocation.destroy();
    }
}
