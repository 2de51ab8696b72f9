/*
 * Converts dp to pixels, e.g. 10dp at 480dpi gives 10 * 480 / 160 = 30px.
 */
package io.inspace.lappsy.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {
    public static float dpToPx(float dp, Context context){
        return dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }
}
